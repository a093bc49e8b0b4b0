/*
 * Runs one multiple-choice exam. A background task reads questions and answers from two
 * tab-separated asset files, keeps the questions whose exam id matches the one in the launching
 * intent, and stores each one with up to five choices in questionList. prepareQuestion shows the
 * entry at position in a five-button RadioGroup, restores any earlier choice from answerUser, and
 * enables Back and Forward by the list bounds. Each radio click records the choice and adds or
 * removes position in rightQuestions by comparing the choice letter with the stored answer. The
 * Send buttons pass the score and rightQuestions to ResultActivity, while a banner ad is requested
 * in onStart and released in onStop.
 */
package com.mivolia.englishteacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.mivolia.englishteacher.restData.Answer;
import com.mivolia.englishteacher.restData.Question;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * One map per question of the selected exam, keyed by the TAG_ constants and kept in file
     * order; position indexes into it.
     */
    ArrayList<HashMap<String, String>> questionList = new ArrayList<HashMap<String, String>>();
    /**
     * Maps a radio button's child index (0 to 4) to the answer letter it stands for, so a click
     * can be compared with a question's TAG_ANSWER value.
     */
    HashMap<Integer, String> answerIndexList = new HashMap<Integer, String>();
    /**
     * Kept as a String so it can be compared with Question.getIdExam() using equals.
     */
    String idExam = "0";
    String nameExam = "";
    /**
     * Positions whose latest recorded choice is correct; its size is the numerator of the score.
     */
    ArrayList<Integer> rightQuestions = new ArrayList<Integer>();

    private static final String TAG_QUESTIONLIST = "questionList";
    private static final String TAG_ANSWERLIST = "answerList";

    private static final String TAG_ID = "id";
    private static final String TAG_QUESTION = "question";
    private static final String TAG_ANSWER = "answer";
    private static final String TAG_ACHOICE = "aChoice";
    private static final String TAG_BCHOICE = "bChoice";
    private static final String TAG_CCHOICE = "cChoice";
    private static final String TAG_DCHOICE = "dChoice";
    private static final String TAG_ECHOICE = "eChoice";
    private ProgressDialog pDialog;

    private AdColonyAdView adView;
    private AdColonyAdViewListener bannerListener;
    private RelativeLayout adContainer;
    private AdColonyAdOptions adOptions;

    /**
     * Index of the question on screen, shared by the navigation buttons, the radio click handler
     * and prepareQuestion.
     */
    int position = 0;
    /**
     * Chosen child index per question position, used to restore the selection when a question is
     * shown again.
     */
    HashMap<Integer,Integer> answerUser = new HashMap<Integer,Integer>();

    /**
     * Loads and filters the questions off the UI thread, then renders the first one from
     * onPostExecute.
     */
    private class GetQuestions extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog

            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user stays blocked until questionList has been built.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<Question> questions = new ArrayList<Question>();
            List<Answer> answers = new ArrayList<Answer>();

            try {
                // Each answer line needs at least three tab-separated fields; the second and third
                // go to Answer, and shorter lines are skipped.
                InputStream is = getAssets().open("answer.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
                String line = null;
                while((line = reader.readLine()) != null) {
                    String str[] = line.split("\t");

                    if(str.length>=3)
                        answers.add(new Answer(str[1],str[2]));
                }
                is.close();

                // Each question line needs at least four fields, and they are passed to Question
                // in the order 1, 0, 2, 3.
                InputStream isa = getAssets().open("question.txt");
                BufferedReader readera = new BufferedReader(new InputStreamReader(isa,"UTF-8"));
                String linea = null;
                while((linea = readera.readLine()) != null) {
                    String str[] = linea.split("\t");

                    if(str.length>=4)
                        questions.add(new Question(str[1],str[0],str[2],str[3]));
                }
                isa.close();

            }catch(Exception e)
            {
                // A read error is only printed, and anything parsed before it is still used; if no
                // question loads, questionList stays empty and prepareQuestion shows the error
                // text instead.
                System.out.println(e.getMessage());
            }

            // Filtering by id exam
            questions.stream()
                    .filter(question -> question.getIdExam().equals(idExam))
                    .forEach(question -> {
                        // The index is the text before the first '.', e.g. "12. Choose..." gives
                        // "12". The text must contain a '.', since indexOf returns -1 otherwise
                        // and substring(0, -1) throws.
                        question.setIndex(question.getQuestion().substring(0,question.getQuestion().indexOf(".")));

                        Log.d("Question of the Exam : ","> " + question.toString());

                        // temporary hash map for single question
                        HashMap<String, String> questionMap = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        questionMap.put(TAG_ID, question.getIndex());
                        questionMap.put(TAG_QUESTION, question.getQuestion());
                        questionMap.put(TAG_ANSWER, question.getAnswer());

                        // default empty
                        questionMap.put(TAG_ACHOICE, "");
                        questionMap.put(TAG_BCHOICE, "");
                        questionMap.put(TAG_CCHOICE, "");
                        questionMap.put(TAG_DCHOICE, "");
                        questionMap.put(TAG_ECHOICE, "");

                        // Filter question to answer list
                        answers.stream()
                                .filter(answer -> answer.getId_quest().equals(question.getId()))
                                .forEach(answer -> {
                                    if("".equals(questionMap.get(TAG_ACHOICE))){
                                        questionMap.put(TAG_ACHOICE, answer.getAnswer());
                                    }
                                    else if("".equals(questionMap.get(TAG_BCHOICE))){
                                        questionMap.put(TAG_BCHOICE, answer.getAnswer());
                                    }
                                    else if("".equals(questionMap.get(TAG_CCHOICE))){
                                        questionMap.put(TAG_CCHOICE, answer.getAnswer());
                                    }
                                    else if("".equals(questionMap.get(TAG_DCHOICE))){
                                        questionMap.put(TAG_DCHOICE, answer.getAnswer());
                                    }
                                    else if("".equals(questionMap.get(TAG_ECHOICE))){
                                        questionMap.put(TAG_ECHOICE, answer.getAnswer());
                                    }
                                });

                        // This runs on the background thread; prepareQuestion reads the list from
                        // onPostExecute after loading ends.
                        questionList.add(questionMap);
                        Log.d("questionList size : ",""+questionList.size());
                    });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Runs on the UI thread once the list is complete, showing the question at the
            // starting position.
            prepareQuestion();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of insertion does not matter to the HashMap; only the index-to-letter pairs
        // do.
        answerIndexList.put(0,"a");
        answerIndexList.put(1,"b");
        answerIndexList.put(2,"c");
        answerIndexList.put(4,"e");
        answerIndexList.put(3,"d");

        Intent intent = getIntent();

        // The int extra is turned into text for comparison with the file data, and a missing extra
        // gives "0".
        idExam = ""+intent.getIntExtra("idExam",0);
        nameExam = intent.getStringExtra("nameExam");

        // The starting question can come from the intent and defaults to the first one.
        position = intent.getIntExtra("position",0);

        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        setContentView(R.layout.activity_main);

        adContainer = findViewById(R.id.ad_container);
        // A filled banner is added to the container and kept in adView, so that onStop can remove
        // and destroy it.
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

        TextView textTitle = findViewById(R.id.textTitle);

        textTitle.setText("EXAM : "+nameExam);
        textTitle.setVisibility(View.VISIBLE);

        // Calling async task to load the questions
        new GetQuestions().execute();

        Button buttonSend = findViewById(R.id.button_send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 7 correct out of 10 loaded gives "SCORE : 7/10". The list of
                // correct positions is passed as a Serializable ArrayList.
                String scoreString = "SCORE : "+rightQuestions.size()+"/"+questionList.size();
                Intent i = new Intent(getApplicationContext(),ResultActivity.class);
                i.putExtra("idExam",idExam);
                i.putExtra("nameExam",nameExam);
                i.putExtra("scoreExam",scoreString);

                i.putExtra("rightQuestions",rightQuestions);

                startActivity(i);
            }
        });

        Button buttonBack = findViewById(R.id.button_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds are kept by prepareQuestion, which disables Back at position 0 and
                // Forward on the last question after the list has loaded.
                position--;
                prepareQuestion();
            }
        });

        Button buttonForward = findViewById(R.id.button_forward);
        buttonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position++;
                prepareQuestion();
            }
        });

        /** BOTTOM **/
        Button buttonSend2 = findViewById(R.id.button_send2);
        // The bottom Send, Back and Forward buttons repeat the top ones exactly, so both sets must
        // be changed together.
        buttonSend2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scoreString = "SCORE : "+rightQuestions.size()+"/"+questionList.size();
                Intent i = new Intent(getApplicationContext(),ResultActivity.class);
                i.putExtra("idExam",idExam);
                i.putExtra("nameExam",nameExam);
                i.putExtra("scoreExam",scoreString);

                i.putExtra("rightQuestions",rightQuestions);

                startActivity(i);
            }
        });

        Button buttonBack2 = findViewById(R.id.button_back2);
        buttonBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position--;
                prepareQuestion();
            }
        });

        Button buttonForward2 = findViewById(R.id.button_forward2);
        buttonForward2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position++;
                prepareQuestion();
            }
        });
    }

    @Override
    public void onStart(){
        super.onStart();
        // A new banner is requested on every start, and the result arrives through bannerListener.
        adOptions = new AdColonyAdOptions();
        AdColony.requestAdView(EnglishTeacherApplication.zoneIDBanner, bannerListener, AdColonyAdSize.BANNER, adOptions);
    }

    @Override
    public void onStop(){
        super.onStop();
        // The banner is released here, since onStart requests a new one.
        if(adView!=null){
            adContainer.removeView(adView);
            adView.destroy();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Records the clicked choice for the current question and keeps rightQuestions in step with
     * it.
     */
    public void onRadioButtonClicked(View view) {
        // With no question loaded there is nothing to record or score.
        if(questionList.size()==0){
            return;
        }
        RadioButton contentView = (RadioButton)view;
        contentView.clearFocus();
        contentView.clearAnimation();

        RadioGroup parentView = (RadioGroup) contentView.getParent();
        // The clicked button's place among the group's children (0 to 4) is the choice index used
        // with answerIndexList and answerUser.
        int answerIndex = parentView.indexOfChild(contentView);

        // The newest choice replaces any earlier one for this position.
        if(!answerUser.containsKey(position)) {
            answerUser.put(position, answerIndex);
        }else{
            answerUser.remove(position);
            answerUser.put(position, answerIndex);
        }

        // The choice letter is compared with the stored answer letter. If child 2 is clicked and
        // the answer is "c", position is added once; a later wrong click at the same position
        // removes it again, so only the latest choice counts.
        if(answerIndexList.get(answerIndex).equals(questionList.get(position).get(TAG_ANSWER).toString())){
            // correct answer
            if(!rightQuestions.contains(position)) {
                rightQuestions.add(position);
            }
        }
        else if(!answerIndexList.get(answerIndex).equals(questionList.get(position).get(TAG_ANSWER).toString())){
            if(rightQuestions.contains(position)) {
                // Removal goes through indexOf because remove with an int argument would remove by
                // list index, not by the value position.
                rightQuestions.remove(rightQuestions.indexOf(position));
            }
        }
    }

    /**
     * Reverse lookup from letter to child index by scanning keys 0 up to size-1. "d" gives 3, and
     * a letter with no match gives 0, the same as "a".
     */
    public int getAnswerIndex(String answer){
        int index = 0;
        for(int i=0; i<answerIndexList.size(); i++){
            if(answerIndexList.get(i).equals(answer)){
                index = i;
            }
        }
        return index;
    }

    /**
     * Redraws the question at position: it clears the old selection, fills in the text and
     * choices, restores any recorded choice and sets the navigation buttons.
     */
    public void prepareQuestion(){

        Button buttonBack = findViewById(R.id.button_back);
        Button buttonBack2 = findViewById(R.id.button_back2);

        Button buttonForward = findViewById(R.id.button_forward);
        Button buttonForward2 = findViewById(R.id.button_forward2);

        TextView questionView = findViewById(R.id.question);
        RadioGroup radioGroup = findViewById(R.id.types);

        // reset
        radioGroup.clearCheck();
        radioGroup.clearAnimation();
        radioGroup.clearDisappearingChildren();
        radioGroup.clearFocus();
        ((RadioButton)radioGroup.getChildAt(0)).setChecked(false);
        ((RadioButton)radioGroup.getChildAt(1)).setChecked(false);
        ((RadioButton)radioGroup.getChildAt(2)).setChecked(false);
        ((RadioButton)radioGroup.getChildAt(3)).setChecked(false);
        ((RadioButton)radioGroup.getChildAt(4)).setChecked(false);

        RadioButton aRadioButton = (RadioButton)radioGroup.getChildAt(0);
        RadioButton bRadioButton = (RadioButton)radioGroup.getChildAt(1);
        RadioButton cRadioButton = (RadioButton)radioGroup.getChildAt(2);
        RadioButton dRadioButton = (RadioButton)radioGroup.getChildAt(3);
        RadioButton eRadioButton = (RadioButton)radioGroup.getChildAt(4);

        TextView textAnswer = findViewById(R.id.textAnswer);
        textAnswer.setVisibility(View.INVISIBLE);

        if(questionList.size()>0){
            questionView.setText(""+questionList.get(position).get(TAG_QUESTION).toString());
            questionView.setVisibility(View.VISIBLE);

            // A recorded choice is re-checked by the id of the child at the stored index.
            if(answerUser.containsKey(position)){
                radioGroup.check(((RadioButton)radioGroup.getChildAt(answerUser.get(position))).getId());

                for(int i=0;i<4;i++){
                    if(i!=answerUser.get(position)){
                        ((RadioButton)radioGroup.getChildAt(i)).setChecked(false);
                    }else{
                        ((RadioButton)radioGroup.getChildAt(i)).setChecked(true);
                    }
                }
            }

            // Unused choice slots hold "", so their radio buttons show blank text.
            String aChoice = ""+questionList.get(position).get(TAG_ACHOICE).toString();
            String bChoice = ""+questionList.get(position).get(TAG_BCHOICE).toString();
            String cChoice = ""+questionList.get(position).get(TAG_CCHOICE).toString();
            String dChoice = ""+questionList.get(position).get(TAG_DCHOICE).toString();
            String eChoice = ""+questionList.get(position).get(TAG_ECHOICE).toString();

            aRadioButton.setText(aChoice);
            bRadioButton.setText(bChoice);
            cRadioButton.setText(cChoice);
            dRadioButton.setText(dChoice);
            eRadioButton.setText(eChoice);

            // For example, with 10 questions at position 9, Back is enabled and Forward is
            // disabled.
            if(position>0){
                buttonBack.setEnabled(true);
                buttonBack2.setEnabled(true);
            }else{
                buttonBack.setEnabled(false);
                buttonBack2.setEnabled(false);
            }

            if(position<(questionList.size()-1)){
                buttonForward.setEnabled(true);
                buttonForward2.setEnabled(true);
            }else{
                buttonForward.setEnabled(false);
                buttonForward2.setEnabled(false);
            }

        }else{
            // An empty list means nothing loaded; the choices are blanked and all navigation is
            // disabled.
            questionView.setText("Network connectivity problem occurred ! ");
            aRadioButton.setText("");
            bRadioButton.setText("");
            cRadioButton.setText("");
            dRadioButton.setText("");
            eRadioButton.setText("");
            buttonBack.setEnabled(false);
            buttonBack2.setEnabled(false);
            buttonForward.setEnabled(false);
            buttonForward2.setEnabled(false);
        }
    }
}
