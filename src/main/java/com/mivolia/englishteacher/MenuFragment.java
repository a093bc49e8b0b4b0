/*
 * Builds a menu screen from its argument bundle: a title followed by one button for each exam
 * entry and then each lesson entry whose text contains keyIndex. Entries have the form
 * "Title[id]"; the title becomes the button text and the bracketed number becomes the view id. The
 * buttons are chained vertically by RelativeLayout BELOW rules that start from the title view. An
 * exam button opens MainActivity with the exam id and name, and a lesson button opens
 * LessonActivity. A banner ad is requested for each created view and destroyed in onDestroyView.
 */
package com.mivolia.englishteacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    private String menuTitle;
    private String keyIndex;
    /**
     * Entries of the form "Title[id]"; the same string format is parsed for both the buttons and
     * the name lookups.
     */
    private ArrayList<String> examList;
    private ArrayList<String> lessonList;
    private AdColonyAdView adView;
    private AdColonyAdViewListener bannerListener;
    private RelativeLayout adContainer;
    private AdColonyAdOptions adOptions;

    public MenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        Bundle args = getArguments();

        adContainer = rootView.findViewById(R.id.ad_container);
        bannerListener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                adContainer.addView(ad);
                adView = ad;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
            }

            @Override
            public void onOpened(AdColonyAdView ad) { super.onOpened(ad); }

            @Override
            public void onClosed(AdColonyAdView ad) { super.onClosed(ad); }

            @Override
            public void onClicked(AdColonyAdView ad) { super.onClicked(ad); }

            @Override
            public void onLeftApplication(AdColonyAdView ad) { super.onLeftApplication(ad); }
        };
        // Each call of onCreateView requests a new banner, and the listener adds it to this view's
        // container.
        adOptions = new AdColonyAdOptions();
        AdColony.requestAdView(EnglishTeacherApplication.zoneIDBanner, bannerListener, AdColonyAdSize.BANNER, adOptions);

        if (args != null) {
            examList = args.getStringArrayList("examList");
            lessonList = args.getStringArrayList("lessonList");

            menuTitle = args.getString("menuTitle");
            keyIndex = args.getString("keyIndex");

            RelativeLayout myLayout = rootView.findViewById(R.id.layoutExamButton);
            // The layout is emptied before the title and buttons are added.
            myLayout.removeAllViews();

            TextView textView = new TextView(getActivity().getBaseContext());
            // The title's id 9999 anchors the first button. lastId then moves forward to each new
            // button, so every button sits below the one before it.
            int buttonHeight = 100;
            int lastId = 9999;
            int buttonWidth = 700;
            textView.setId(lastId);
            textView.setText(menuTitle);
            textView.setHeight(buttonHeight);
            textView.setWidth(buttonWidth);
            textView.setTextColor(Color.BLUE);
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);

            myLayout.addView(textView);

            // Add button dynamically to layout (delete and create the new)
            for(String i : examList) {
                // Only entries containing keyIndex anywhere in their text get a button.
                if(i.indexOf(keyIndex)>-1) {

                    Button aExamButton = new Button(getActivity().getBaseContext());

                    // "Past tense[7]" gives the title "Past tense" and the id 7. An entry needs
                    // '[' and ']' with an integer between them, or substring or parseInt throws.
                    String titleButton = i.substring(0, i.indexOf("["));
                    // Exam ids are offset by 100 here and the offset is removed on click, so an
                    // exam and a lesson with the same bracketed number get different view ids; 7
                    // becomes 107.
                    aExamButton.setId(Integer.parseInt(i.substring(i.indexOf("[") + 1, i.indexOf("]"))) + 100);

                    aExamButton.setText(titleButton);
                    aExamButton.setTextColor(Color.WHITE);
                    aExamButton.setHeight(75);
                    aExamButton.setWidth(600);
                    aExamButton.setTextSize(12);
                    aExamButton.setBackgroundResource(R.drawable.button_rectangle_light);

                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlParams.addRule(RelativeLayout.BELOW, lastId);
                    aExamButton.setLayoutParams(rlParams);

                    aExamButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Continuing the example, id 107 sends idExam 7 as an int,
                                    // which is the type MainActivity reads, and the name found for
                                    // "[7]".
                                    int idExam = v.getId();
                                    Intent i = new Intent(getActivity().getApplicationContext(),MainActivity.class);
                                    i.putExtra("idExam",idExam-100);
                                    i.putExtra("nameExam",getExamName(examList,idExam-100));
                                    startActivity(i);
                                }
                            }
                    );

                    myLayout.addView(aExamButton);

                    // The next button is placed below this one.
                    lastId = aExamButton.getId();
                }
            }

            for(String i : lessonList) {
                if(i.indexOf(keyIndex)>-1) {

                    Button aLessonButton = new Button(getActivity().getBaseContext());

                    String titleButton = i.substring(0, i.indexOf("["));
                    // Lesson ids are used without an offset and are passed unchanged to
                    // LessonActivity.
                    aLessonButton.setId(Integer.parseInt(i.substring(i.indexOf("[") + 1, i.indexOf("]"))));

                    aLessonButton.setText(titleButton);
                    aLessonButton.setTextColor(Color.WHITE);
                    aLessonButton.setHeight(75);
                    aLessonButton.setWidth(600);
                    aLessonButton.setTextSize(12);
                    aLessonButton.setBackgroundResource(R.drawable.button_pink_rectangle_light);

                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlParams.addRule(RelativeLayout.BELOW, lastId);
                    aLessonButton.setLayoutParams(rlParams);

                    aLessonButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int idLesson = v.getId();
                                    Intent i = new Intent(getActivity().getApplicationContext(),LessonActivity.class);
                                    i.putExtra("idLesson",idLesson);
                                    i.putExtra("nameLesson",getLessonName(lessonList,idLesson));
                                    startActivity(i);
                                }
                            }
                    );

                    myLayout.addView(aLessonButton);

                    lastId = aLessonButton.getId();
                }
            }
        }else{
            TextView textDescription = rootView.findViewById(R.id.textDescription);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view requests its own banner, so the old one is released with its view.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Finds the entry containing "[id]". The brackets keep 7 from matching "[17]". The last match
     * wins, and "" is returned when nothing matches.
     */
    public String getExamName(ArrayList<String> examList, int idExam){
        String nameExam = "";
        for(String i : examList){
            if(i.indexOf("["+idExam+"]")>-1){
                nameExam = i.substring(0, i.indexOf("["));
            }
        }
        return nameExam;
    }

    /**
     * Same lookup as getExamName, applied to lesson entries.
     */
    public String getLessonName(ArrayList<String> lessonList, int idLesson){
        String nameLesson = "";
        for(String i : lessonList){
            if(i.indexOf("["+idLesson+"]")>-1){
                nameLesson = i.substring(0, i.indexOf("["));
            }
        }
        return nameLesson;
    }
}
