# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR to target/aar/:
# aapt makes R.java and target/res.apk (manifest, resources, assets); each AAR's classes go to target/classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target; GEN=$T/generated-sources/r
rm -rf $GEN $T/res.apk; mkdir -p $GEN $T/classes
RES=(); PKGS=()
for a in $T/aar/*.aar; do
  d=${a%.aar}/; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d"res ]; then
    # aapt v1 reads <item type="id" name="x"/>, not aapt2's <id name="x"/>
    grep -rlZ '<id ' "$d"res | xargs -0r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    RES+=(-S "$d"res)
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -J $GEN --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/res.apk
