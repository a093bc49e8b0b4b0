/*
 * Shows the results of a finished exam: the exam name and score come from the launching intent,
 * and each question of that exam is listed with its choices and correct answer, in blue when its
 * list position is in the intent's rightQuestions list and in red otherwise. A background task
 * reads questions and answers from two tab-separated asset files and joins them into one map per
 * question. Only after that are the maps handed to a read-only list adapter. AdColony ads follow
 * the lifecycle: a banner is requested in onStart and released in onStop, and an interstitial is
 * requested in onCreate and again in onResume when none is held or it has expired, then shown as
 * soon as it fills.
 */
package com.mivolia.englishteacher;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.mivolia.englishteacher.restData.Answer;
import com.mivolia.englishteacher.restData.Question;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ResultActivity extends ListActivity {

	// Map keys
	private static final String TAG_QUESTIONLIST = "questionList";
	private static final String TAG_ID = "id";
	private static final String TAG_QUESTION = "question";
	private static final String TAG_ANSWER = "answer";
	private static final String TAG_ANSWERLIST = "answerList";
	private static final String TAG_ACHOICE = "aChoice";
	private static final String TAG_BCHOICE = "bChoice";
	private static final String TAG_CCHOICE = "cChoice";
	private static final String TAG_DCHOICE = "dChoice";
	private static final String TAG_ECHOICE = "eChoice";

	JSONArray questions = null;

	/**
	 * Maps radio-button positions 0 to 4 to the answer letters "a" to "e"; getAnswerIndex scans it
	 * in reverse.
	 */
	HashMap<Integer, String> answerIndexList = new HashMap<Integer, String>();
	String idExam = "0";
	String nameExam = "";
	String scoreExam = "";
	int countRight = 0;
	/**
	 * Holds one map per question of this exam, keyed by the TAG_ constants; it is filled by
	 * GetQuestions and then bound to the list.
	 */
	ArrayList<HashMap<String, String>> questionList;

	/**
	 * Holds list positions, not question ids, so its entries only line up if the caller counted
	 * questions in the same order as questionList.
	 */
	ArrayList<Integer> rightQuestions;

	ArrayList<Integer> viewColorAlreadyChanged = new ArrayList<Integer>();
	private RelativeLayout adContainer;
	private AdColonyAdView adView;
	private AdColonyAdViewListener bannerListener;
	private AdColonyAdOptions adOptions;
	private AdColonyInterstitialListener adColonyListener;
	private AdColonyInterstitial adColonyInterstitial;

	// Progress Dialog
	private ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		answerIndexList.put(0, "a");
		answerIndexList.put(1, "b");
		answerIndexList.put(2, "c");
		answerIndexList.put(3, "d");
		answerIndexList.put(4, "e");
		// A missing extra leaves idExam null, and the question filter's equals call would then
		// throw.
		idExam = getIntent().getStringExtra("idExam");
		nameExam = getIntent().getStringExtra("nameExam");
		String score = getIntent().getStringExtra("scoreExam");
		rightQuestions = getIntent().getIntegerArrayListExtra(
				"rightQuestions");

		questionList = new ArrayList<HashMap<String, String>>();
		setContentView(R.layout.activity_result);

		adContainer = findViewById(R.id.ad_container);

		// The filled banner is attached to the container and kept in adView so onStop can detach
		// and destroy it.
		bannerListener = new AdColonyAdViewListener() {
			@Override
			public void onRequestFilled(final AdColonyAdView ad) {
				adContainer.addView(ad);
				adView = ad;
			}

			@Override
			public void onRequestNotFilled(final AdColonyZone zone) {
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

		// A filled interstitial is shown at once, and it is destroyed when closed or when the user
		// leaves the app through it.
		adColonyListener = new AdColonyInterstitialListener() {
			@Override
			public void onRequestFilled(AdColonyInterstitial ad) {


				adColonyInterstitial = ad;

				if (adColonyInterstitial != null) {
					adColonyInterstitial.show();
				}

			}

			@Override
			public void onClosed(AdColonyInterstitial ad) {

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

		AdColony.requestInterstitial(
				EnglishTeacherApplication.zoneIDVideo,
				adColonyListener);

		TextView titleExam = findViewById(R.id.textTitle);
		titleExam.setText("EXAM : " + nameExam);
		titleExam.setVisibility(View.VISIBLE);

		TextView scoreRes = findViewById(R.id.textScore);
		scoreRes.setText(score);
		scoreRes.setVisibility(View.VISIBLE);
		// Loading questions in Background Thread
		new GetQuestions().execute();

		Button buttonHome = findViewById(R.id.button_home1);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the menu on top of this activity without finishing it.
				Intent i = new Intent(getApplicationContext(),
						MenuActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Only asks for a new interstitial when none is held or the held one has expired, so
		// returning to the screen does not stack requests on a live ad.
		if (adColonyInterstitial == null || adColonyInterstitial.isExpired())
			AdColony.requestInterstitial(EnglishTeacherApplication.zoneIDVideo,
					adColonyListener, null);

	}

	@Override
	public void onStart() {
		super.onStart();
		// A fresh options object is made for each banner request.
		adOptions = new AdColonyAdOptions();
		AdColony.requestAdView(EnglishTeacherApplication.zoneIDBanner,
				bannerListener,
				AdColonyAdSize.BANNER, adOptions);

	}

	@Override
	public void onStop() {
		super.onStop();
		if (adColonyInterstitial != null) {
			adColonyInterstitial.destroy();
		}
		// The banner is released here, since onStart requests a new one.
		if (adView != null) {
			adContainer.removeView(adView);
			adView.destroy();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adColonyInterstitial != null) {
			adColonyInterstitial.destroy();
		}
	}

	/**
	 * Returns the position whose letter equals answer, keeping the last match; for "c" the loop
	 * matches at i = 2 and returns 2, while an unknown letter or null returns 0, the same as "a".
	 */
	public int getAnswerIndex(String answer) {
		int answerIndex = 0;
		for (int i = 0; i < answerIndexList.size(); i++) {
			if (answerIndexList.get(i).equals(answer)) {
				answerIndex = i;
			}
		}
		return answerIndex;
	}

	public class MySimpleAdapter extends SimpleAdapter {

		public class ViewHolder {

			protected RadioGroup rgroup;

		}

		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String from[],
				int to[]) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// SimpleAdapter rebinds the question and choice texts here on every call, so appending
			// the right answer below does not pile up on recycled rows.
			View vi = super.getView(position, convertView, parent);

			TextView question = vi.findViewById(R.id.question);
			question.setText(question.getText()
					+ "(RIGHT ANSWER : "
					+ questionList.get(position).get(TAG_ANSWER).toString()
					+ ")");

			RadioGroup radioGroup = vi.findViewById(R.id.types);
			// All five buttons are also disabled one by one, since disabling the group alone does
			// not stop its children being checked; the row must have at least five radio children.
			radioGroup.setEnabled(false);
			RadioButton a = (RadioButton) radioGroup.getChildAt(0);
			RadioButton b = (RadioButton) radioGroup.getChildAt(1);
			RadioButton c = (RadioButton) radioGroup.getChildAt(2);
			RadioButton d = (RadioButton) radioGroup.getChildAt(3);
			RadioButton e = (RadioButton) radioGroup.getChildAt(4);
			a.setEnabled(false);
			b.setEnabled(false);
			c.setEnabled(false);
			d.setEnabled(false);
			e.setEnabled(false);
			// position is boxed to an Integer, so contains compares values, not list indices.
			if(rightQuestions.contains(position)){
				question.setTextColor(Color.BLUE);
			}
			else{
				question.setTextColor(Color.RED);
			}

			return vi;
		}

	}

	/**
	 * Background Async Task to load the exam's questions and answers from the assets
	 * */
	private class GetQuestions extends AsyncTask<Void, Void, Void> {

		/**
		 * * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(ResultActivity.this);
			pDialog.setMessage("Please wait...");
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<Question> questions = new ArrayList<Question>();
			List<Answer> answers = new ArrayList<Answer>();
			try {
				InputStream readerAnswers = getAssets().open("answer.txt");
				BufferedReader in = new BufferedReader(new InputStreamReader(readerAnswers, "UTF-8"));
				String line;
				String[] tabs;
				// The answer list is read first and held whole, because each question below is
				// matched against all answers.
				while ((line = in.readLine()) != null) { // Extract data line by line.

					// Answer lines are tab-separated, and only fields 1 and 2 are used. As on the
					// exam screen, a line with fewer than three fields is skipped.
					tabs = line.split("\t");
					// Only fields 1 and 2 go into the Answer; field 0 is ignored.
					if (tabs.length < 3) continue;
					Answer answer = new Answer(tabs[1], tabs[2]);
					answers.add(answer);
				}
				readerAnswers.close();

				InputStream readerQuestions = getAssets().open("question.txt");
				in = new BufferedReader(new InputStreamReader(readerQuestions, "UTF-8"));
				while ((line = in.readLine()) != null) { // Extract data line by line.

					tabs = line.split("\t");
					// Lines with fewer than four fields are skipped; fields 0 to 3 go to the
					// Question constructor in the order 1, 0, 2, 3.
					if (tabs.length < 4) continue;
					Question question = new Question(tabs[1], tabs[0], tabs[2], tabs[3]);
					questions.add(question);
				}
				readerQuestions.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			questions.stream()
					.filter(quest -> quest.getIdExam().equals(idExam))
					.forEach(quest -> {
								// The question text must contain a period; the text before the
								// first one becomes the row id, so "12. Choose the word" gives
								// "12".
								quest.setIndex(quest.getQuestion().substring(0, quest.getQuestion().indexOf(".")));
								Log.d("Question of the Exam : ", "> " + quest.toString());
								HashMap<String, String> map = new HashMap<String, String>();
								map.put(TAG_ID, quest.getIndex());
								map.put(TAG_QUESTION, quest.getQuestion());
								map.put(TAG_ANSWER, quest.getAnswer());
								// The five choice slots start empty so the answer loop below can
								// tell which one is next free.
								map.put(TAG_ACHOICE, "");
								map.put(TAG_BCHOICE, "");
								map.put(TAG_CCHOICE, "");
								map.put(TAG_DCHOICE, "");
								map.put(TAG_ECHOICE, "");

								// Fill the choices in order with the answers of this question
								answers.stream()
										.filter(answer -> answer.getId_quest().equals(quest.getId()))
										.forEach(answer -> {

											// Each matching answer fills the first empty slot in
											// order a to e, so a question with seven answers shows
											// only the first five and drops the rest.
											if ("".equals(map.get(TAG_ACHOICE))) {
												map.put(TAG_ACHOICE, answer.getAnswer());
											} else if ("".equals(map.get(TAG_BCHOICE))) {
												map.put(TAG_BCHOICE, answer.getAnswer());
											} else if ("".equals(map.get(TAG_CCHOICE))) {
												map.put(TAG_CCHOICE, answer.getAnswer());
											} else if ("".equals(map.get(TAG_DCHOICE))) {
												map.put(TAG_DCHOICE, answer.getAnswer());
											} else if ("".equals(map.get(TAG_ECHOICE))) {
												map.put(TAG_ECHOICE, answer.getAnswer());
											}


										});
								// questionList is filled on the worker thread; the list only reads
								// it after AsyncTask delivers onPostExecute on the UI thread.
								questionList.add(map);
								Log.d("questionList size : ", questionList.size() + "");


							}
					);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			/**
			 * Updating parsed data into ListView
			 * */
			ListAdapter adapter = new MySimpleAdapter(
					ResultActivity.this,
					questionList,
					R.layout.list_item,
					new String[]{TAG_QUESTION, TAG_ACHOICE,
							TAG_BCHOICE, TAG_CCHOICE, TAG_DCHOICE,
							TAG_ECHOICE},
					new int[]{R.id.question, R.id.aChoice,
							R.id.bChoice, R.id.cChoice, R.id.dChoice,
							R.id.eChoice});
			// updating listview
			setListAdapter(adapter);

		}

	}
}
