/*
 * Tests each screen of the app the way a user reaches it, by passing every intent on from the
 * screen that started it. startApp builds MenuActivity from the package's launcher intent.
 * pickLevel runs the real options-menu code. click performs a click, runs the main looper and
 * takes the next started intent. open checks that intent's target and builds that activity from
 * it, so every screen gets exactly the extras the screen before it put on the intent. The @Before
 * hook makes background loads finish inline, so the data is already loaded by the time setup()
 * returns.
 */
package com.mivolia.englishteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adcolony.sdk.AdColonyAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** Each screen started the way the app starts it: from the launcher, through the menu's buttons. */
@RunWith(RobolectricTestRunner.class)
public class EnglishTeacherTest {

    /**
     * Runs before every test, because the executor override is not kept from one test to the next.
     */
    @Before
    public void runAsyncTasksInline() {
        // Replaces the AsyncTask executor with Runnable::run, so each task's background work runs
        // on the thread that calls execute instead of waiting on an executor thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static MenuActivity startApp() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivolia.englishteacher");
        // Checks that the manifest's launcher entry is MenuActivity, so a change to the launcher
        // fails here rather than in a later assertion.
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible. With no saved
        // state, onCreate commits the argument-less MenuFragment, which is the home page.
        return Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
    }

    /** Picks a level from the options menu and returns the fragment's column of views. */
    private static ViewGroup pickLevel(MenuActivity activity, String level) {
        // onCreateOptionsMenu adds one item per entry of R.array.levels and uses the entry's index
        // as the item id. onOptionsItemSelected maps that id back into the same array, so the item
        // must come from this menu.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // The match is on the title. If no title equals level, no item is selected and the
            // home fragment stays in place.
            if (menu.getItem(i).getTitle().equals(level)) {
                activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // The fragment transaction is committed, not executed, so its views do not exist until the
        // main looper runs the queued work.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.layoutExamButton);
    }

    private static Intent click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each click call sees only the
        // activity started by its own click, and null if none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early with a clear message if the click started a different screen than the one
        // the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean hasBanner(Activity activity) {
        ViewGroup adContainer = activity.findViewById(R.id.ad_container);
        // Counts as a banner only if the first child of ad_container is an AdColonyAdView.
        // requestAdView fills its listener at once, so the view is added during setup().
        return adContainer.getChildCount() > 0 && adContainer.getChildAt(0) instanceof AdColonyAdView;
    }

    @Test
    public void appStartsOnHomePageWithAds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EnglishTeacherApplication);
        MenuActivity activity = startApp();

        TextView description = activity.findViewById(R.id.textDescription);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals(activity.getString(R.string.description), description.getText().toString());
        assertTrue(hasBanner(activity));
    }

    @Test
    public void levelMenuShowsOnlyThatLevelsExamsThenLessons() {
        MenuActivity activity = startApp();
        ViewGroup column = pickLevel(activity, "Intermediate");

        // One title plus the level's buttons: two exams, then two lessons.
        assertEquals(5, column.getChildCount());
        TextView title = (TextView) column.getChildAt(0);
        assertEquals("Intermediate", title.getText().toString());
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        String[] buttons = {"Intermediate Tenses", "Intermediate Prepositions", "Intermediate Present Perfect", "Intermediate Conditionals"};
        int[] ids = {103, 104, 3, 4};
        int[] backgrounds = {R.drawable.button_rectangle_light, R.drawable.button_rectangle_light,
                R.drawable.button_pink_rectangle_light, R.drawable.button_pink_rectangle_light};
        for (int i = 1; i < 5; i++) {
            View button = column.getChildAt(i);
            assertEquals(buttons[i - 1], ((Button) button).getText().toString());
            assertEquals(ids[i - 1], button.getId());
            assertEquals(backgrounds[i - 1], shadowOf(button.getBackground()).getCreatedFromResId());
            // Each button sits BELOW the view before it, the first one below the title, which
            // turns the RelativeLayout into a single column.
            int below = ((RelativeLayout.LayoutParams) button.getLayoutParams()).getRules()[RelativeLayout.BELOW];
            assertEquals(column.getChildAt(i - 1).getId(), below);
        }

        Intent exam = click(column.getChildAt(1));
        assertEquals(MainActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(3, exam.getIntExtra("idExam", 0));
        assertEquals("Intermediate Tenses", exam.getStringExtra("nameExam"));

        Intent lesson = click(column.getChildAt(4));
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(4, lesson.getIntExtra("idLesson", 0));
        assertEquals("Intermediate Conditionals", lesson.getStringExtra("nameLesson"));
    }

    @Test
    public void lessonShowsItsOwnTextAndGoesHome() {
        ViewGroup column = pickLevel(startApp(), "Beginner");
        // For Beginner, child 3 is a lesson button, so the lesson list follows the exams there
        // too.
        LessonActivity lesson = open(LessonActivity.class, click(column.getChildAt(3)));

        assertEquals("LESSON : Beginner Greetings", text(lesson, R.id.textTitle));
        assertEquals("We say \"Hello\" or \"Hi\" when we meet someone.\n"
                + "\"Good morning\" is used before noon, \"Good afternoon\" after it.\n"
                + "We answer \"How are you?\" with \"I'm fine, thank you.\"\n"
                + "We say \"Goodbye\" or \"Bye\" when we leave.\n", text(lesson, R.id.textInfo));
        assertTrue(hasBanner(lesson));
        // Reads the private field directly. A non-null value shows that the interstitial request
        // was filled while the activity was being set up.
        assertNotNull(ReflectionHelpers.getField(lesson, "adColonyInterstitial"));

        Intent home = click(lesson.findViewById(R.id.button_home));
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Conditionals is the last lesson, so no next entry ends its text. Reading must stop at the
     * end of the file and keep each line's trailing newline.
     */
    @Test
    public void lastLessonReadsToTheEndOfTheFile() {
        ViewGroup column = pickLevel(startApp(), "Intermediate");
        LessonActivity lesson = open(LessonActivity.class, click(column.getChildAt(4)));

        assertEquals("The first conditional is for a real possibility in the future.\n"
                + "If it rains, we will stay at home.\n"
                + "The second conditional is for an unreal situation: If I had wings, I would fly.\n", text(lesson, R.id.textInfo));
    }

    private static RadioButton choice(MainActivity exam, int index) {
        return (RadioButton) ((RadioGroup) exam.findViewById(R.id.types)).getChildAt(index);
    }

    private static MainActivity openBeginnerVerbs() {
        ViewGroup column = pickLevel(startApp(), "Beginner");
        return open(MainActivity.class, click(column.getChildAt(1)));
    }

    @Test
    public void examNavigatesKeepsChoicesAndSendsTheScore() {
        MainActivity exam = openBeginnerVerbs();

        assertEquals("EXAM : Beginner Verbs", text(exam, R.id.textTitle));
        assertEquals("1. She ___ to school every day.", text(exam, R.id.question));
        // There are always five radio buttons. A question with four choices leaves the fifth with
        // empty text.
        String[] choices = {"goes", "go", "going", "gone", ""};
        for (int i = 0; i < 5; i++) {
            assertEquals(choices[i], choice(exam, i).getText().toString());
        }
        // The two sets of navigation buttons (back/back2, forward/forward2) must stay in step. On
        // the first question, both back buttons are off.
        assertFalse(exam.findViewById(R.id.button_back).isEnabled());
        assertFalse(exam.findViewById(R.id.button_back2).isEnabled());
        assertTrue(exam.findViewById(R.id.button_forward).isEnabled());

        choice(exam, 0).performClick();                      // right
        exam.findViewById(R.id.button_forward).performClick();
        assertEquals("2. They ___ happy yesterday.", text(exam, R.id.question));
        // Moving to a question whose answer is not recorded clears the group's check.
        assertFalse(choice(exam, 0).isChecked());
        choice(exam, 1).performClick();                      // right
        exam.findViewById(R.id.button_forward2).performClick();
        assertEquals("3. Listen! I ___ a song now.", text(exam, R.id.question));
        // On the last question, both forward buttons are off and back is on.
        assertFalse(exam.findViewById(R.id.button_forward).isEnabled());
        assertFalse(exam.findViewById(R.id.button_forward2).isEnabled());
        assertTrue(exam.findViewById(R.id.button_back2).isEnabled());

        exam.findViewById(R.id.button_back2).performClick();
        exam.findViewById(R.id.button_back).performClick();
        // Going back restores the stored choice, and picking again replaces it.
        assertTrue(choice(exam, 0).isChecked());
        choice(exam, 2).performClick();                      // changed to wrong
        assertTrue(choice(exam, 2).isChecked());

        Intent result = click(exam.findViewById(R.id.button_send2));
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // idExam arrives from the menu as an int extra, but it is passed on to the result screen
        // as a String.
        assertEquals("1", result.getStringExtra("idExam"));
        assertEquals("Beginner Verbs", result.getStringExtra("nameExam"));
        // Question 1 is now c (wrong), question 2 is b (right), question 3 has no answer, so 1 out
        // of 3.
        assertEquals("SCORE : 1/3", result.getStringExtra("scoreExam"));
        // Holds the zero-based positions of the right answers: question 2 becomes 1.
        assertEquals(new ArrayList<Integer>(Arrays.asList(1)), result.getIntegerArrayListExtra("rightQuestions"));
    }

    @Test
    public void examWithoutQuestionsShowsTheEmptyListMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("idExam", 99).putExtra("nameExam", "None");
        MainActivity exam = open(MainActivity.class, intent);

        assertEquals("Network connectivity problem occurred ! ", text(exam, R.id.question));
        for (int id : new int[]{R.id.button_back, R.id.button_forward, R.id.button_back2, R.id.button_forward2}) {
            assertFalse(exam.findViewById(id).isEnabled());
        }
        // A tap with no current question must neither throw nor count toward the score.
        choice(exam, 0).performClick();                          // a tap with no question to score
        // Both send buttons start the result screen. With no questions, both the right count and
        // the total are zero.
        assertEquals("SCORE : 0/0", click(exam.findViewById(R.id.button_send)).getStringExtra("scoreExam"));
    }

    @Test
    public void resultMarksEveryQuestionAndGoesHome() {
        MainActivity exam = openBeginnerVerbs();
        exam.findViewById(R.id.button_forward).performClick();
        // Only question 2 is answered, so the score and the row colours below follow from that
        // single right answer.
        choice(exam, 1).performClick();                      // question 2 right
        ResultActivity result = open(ResultActivity.class, click(exam.findViewById(R.id.button_send)));

        assertEquals("EXAM : Beginner Verbs", text(result, R.id.textTitle));
        assertEquals("SCORE : 1/3", text(result, R.id.textScore));
        assertTrue(hasBanner(result));
        assertNotNull(ReflectionHelpers.getField(result, "adColonyInterstitial"));

        ListView list = result.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Each row is the question text followed by "(RIGHT ANSWER : x)", using the right answer's
        // letter.
        String[] rows = {"1. She ___ to school every day.(RIGHT ANSWER : a)",
                "2. They ___ happy yesterday.(RIGHT ANSWER : b)", "3. Listen! I ___ a song now.(RIGHT ANSWER : b)"};
        // Rows of correctly answered questions are blue, and all other rows, unanswered ones
        // included, are red.
        int[] colors = {Color.RED, Color.BLUE, Color.RED};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView question = row.findViewById(R.id.question);
            assertEquals(rows[i], question.getText().toString());
            assertEquals(colors[i], question.getCurrentTextColor());
            RadioGroup types = row.findViewById(R.id.types);
            for (int c = 0; c < 5; c++) {
                // Every choice in the result list is disabled, so the review cannot change an
                // answer.
                assertFalse(types.getChildAt(c).isEnabled());
            }
        }
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("goes", ((TextView) first.findViewById(R.id.aChoice)).getText().toString());
        assertEquals("gone", ((TextView) first.findViewById(R.id.dChoice)).getText().toString());

        Intent home = click(result.findViewById(R.id.button_home1));
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
    }
}
