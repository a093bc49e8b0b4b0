/*
 * Shows one lesson's text, read from a bundled tab-separated asset, under a title, with a banner
 * ad and an interstitial ad. onCreate reads the lesson id and name from the launching intent,
 * builds both ad listeners, requests an interstitial, shows the title and starts GetLesson.
 * GetLesson reads the asset off the main thread into infoLesson, and its onPostExecute copies that
 * into the textInfo view. The banner is requested in onStart and removed in onStop, while onResume
 * asks for a new interstitial whenever none is held or the held one has expired.
 */
package com.mivolia.englishteacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LessonActivity extends AppCompatActivity {

    private static final String TAG_INFO = "info";
    private AdColonyInterstitial adColonyInterstitial;
    private AdColonyInterstitialListener adColonyListener;
    private AdColonyAdView adView;
    private AdColonyAdViewListener bannerListener;
    private RelativeLayout adContainer;
    private AdColonyAdOptions adOptions;

    // Progress Dialog
    private ProgressDialog pDialog;

    String idLesson = "0";
    String infoLesson = "";
    String nameLesson = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIntExtra falls back to 0 when the extra is absent, so idLesson is never null; the ""
        // prefix turns the int into the string that GetLesson matches as "<id>\t", e.g. 3 becomes
        // "3".
        idLesson = "" + getIntent().getIntExtra("idLesson", 0);
        nameLesson = getIntent().getStringExtra("nameLesson");

        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        setContentView(R.layout.activity_lesson);

        adContainer = findViewById(R.id.ad_container);

        bannerListener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(final AdColonyAdView adColonyAdView) {
                // The filled banner is kept in adView so that onStop can take it out of the
                // container and destroy it.
                adContainer.addView(adColonyAdView);
                adView = adColonyAdView;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
            }

            @Override
            public void onOpened(AdColonyAdView ad) {
                super.onOpened(ad);
            }

            @Override
            public void onClosed(AdColonyAdView ad) {
                super.onClosed(ad);
            }

            @Override
            public void onClicked(AdColonyAdView ad) {
                super.onClicked(ad);
            }

            @Override
            public void onLeftApplication(AdColonyAdView ad) {
                super.onLeftApplication(ad);
            }
        };

        adColonyListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // The interstitial is shown as soon as it loads, so a fill from either onCreate's
                // or onResume's request appears at once.
                adColonyInterstitial = ad;
                if (adColonyInterstitial != null) {
                    adColonyInterstitial.show();
                }
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                // The field keeps pointing at the destroyed ad, so onResume only requests again if
                // isExpired reports it expired.
                adColonyInterstitial = ad;
                if (adColonyInterstitial != null) {
                    adColonyInterstitial.destroy();
                }
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                adColonyInterstitial = ad;
                if (adColonyInterstitial != null) {
                    adColonyInterstitial.destroy();
                }
            }
        };

        //Request an interstitial ad from AdColony
        AdColony.requestInterstitial(EnglishTeacherApplication.zoneIDVideo, adColonyListener);

        AdColony.getSDKVersion();

        //Display some text
        final TextView textView = findViewById(R.id.textTitle);
        String nameLessonText = "LESSON : " + nameLesson;
        textView.setText(nameLessonText);
        textView.setVisibility(View.VISIBLE);

        new GetLesson().execute();

        Button buttonHome = findViewById(R.id.button_home);
        buttonHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MenuActivity is started without finishing this activity, so the lesson screen
                // stays on the back stack.
                Intent intentStart = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intentStart);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Request a new interstitial if none is loaded or it has expired
        if (adColonyInterstitial == null || adColonyInterstitial.isExpired()) {
            // On the first resume the field is usually still null, because onCreate's request has
            // not filled yet, so a second request is made.
            AdColony.requestInterstitial(EnglishTeacherApplication.zoneIDVideo, adColonyListener, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //Request a banner ad
        adOptions = new AdColonyAdOptions();
        // Each start requests a fresh banner, matched by the removal in onStop, so the container
        // holds at most one banner at a time.
        AdColony.requestAdView(EnglishTeacherApplication.zoneIDBanner, bannerListener, AdColonyAdSize.BANNER, adOptions);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (adColonyInterstitial != null) adColonyInterstitial.destroy();
        // The banner is released here, since onStart requests a new one.
        if (adView != null) {
            adContainer.removeView(adView);
            adView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adColonyInterstitial != null) adColonyInterstitial.destroy();
    }

    /**
     * Background Async Task to load the lesson text from the assets
     */
    private class GetLesson extends AsyncTask<Void, Void, Void> {

        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(LessonActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }


        /**
         * Reading the lesson text from the assets
         */
        protected Void doInBackground(Void... args) {
            InputStream inputStream = null;

            try {
                // Load the tab separated lesson file
                inputStream = getAssets().open("lessonContent.txt");

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream,  "UTF-8"));
                String line;
                StringBuilder info = new StringBuilder();
                String[] RowData;
                boolean foundLine = false;
                // The end marker is numeric: for id "3" the lesson stops at the first line
                // starting "4\t". A non-numeric id makes parseInt throw, and the outer catch
                // leaves infoLesson unchanged.
                int nextLesson = Integer.parseInt(idLesson) + 1;

                // A lesson starts at its "<id>\t" line and runs until the next lesson's line
                while ((line = reader.readLine()) != null) {
                    // The trailing tab keeps id "1" from matching a line that starts "12\t".
                    if (line.startsWith(idLesson+"\t")){
                        foundLine = true;
                        RowData = line.split("\t");

                        try {
                            // Only the third tab-separated column of the header line is kept; with
                            // fewer than three columns the index error is caught and the whole
                            // line is appended.
                            info.append(RowData[2]+"\n");
                        } catch (Exception e) {
                            info.append(line+"\n");
                        }

                    }else if (foundLine == true && !line.startsWith(nextLesson+"\t") ){
                        // Lines that follow the header belong to the lesson until the next id's
                        // line appears.
                        info.append(line+"\n");

                    }else if (foundLine == true && line.startsWith(nextLesson+"\t") ){
                        // After the reset, later lines are skipped unless another line starts with
                        // this lesson's id, which would resume appending.
                        foundLine = false;
                    }
                }

                // Written on the background thread; AsyncTask runs onPostExecute after
                // doInBackground returns, so the main thread reads the finished value.
                infoLesson = info.toString();

                inputStream.close();

            } catch (Exception e) {
                // On any failure the stack trace is printed and infoLesson keeps its earlier
                // value, which is "" on first load.
                e.printStackTrace();
            }


            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // dismiss the dialog after loading the lesson
            if (pDialog.isShowing()) {
                // The dialog is dismissed only if it is still showing.
                pDialog.dismiss();
            }

            TextView textView = findViewById(R.id.textInfo);
            // The text is made visible only now, after loading, so an empty string is shown if
            // nothing matched.
            textView.setText(infoLesson);
            textView.setVisibility(View.VISIBLE);
        }

    }

}
