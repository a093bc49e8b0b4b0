package com.mivolia.englishteacher;

import android.app.Application;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;

/**
 * Ad setup runs once per process here, before any activity starts, so the app ID and the zone IDs
 * below are configured before LessonActivity requests a banner or interstitial with them.
 */
public class EnglishTeacherApplication extends Application {

    private static final String TAG = "EnglishTeacherApplication";

    public static String appID = "YOUR_ADCOLONY_APP_ID";  //APP ID
    public static String zoneIDBanner = "YOUR_BANNER_ZONE_ID"; //Banner ZONE ID
    public static String zoneIDVideo = "YOUR_VIDEO_ZONE_ID";  //Video Zone ID

    @Override
    public void onCreate(){

        super.onCreate();

        Log.d("ENGLISH TEACHER APP: ", " Starting.... ");

        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        appOptions.setUserID("test");

        //Add a GDPR consent before configuring AdColony
        appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true);
        appOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");

        //Initialise the SDK with your ADC App ID and zone IDs
        AdColony.configure(this, appOptions, appID, zoneIDVideo, zoneIDBanner);

        //Initialise the SDK with your ADC App ID without a GDPR consent
        AdColony.configure(this, appID, zoneIDVideo, zoneIDBanner);
    }
}
