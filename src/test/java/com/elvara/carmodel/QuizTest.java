/*
 * Robolectric tests that play the quiz as a user would, from the menu's Play button through
 * answers to the closing screens. Helpers read the private rightAnswer field, which holds brand
 * and model joined by an underscore. They click a matching or non-matching button and read score
 * rows straight from the app's SQLite database. The boolean "key" in the "Preferences" file is the
 * rated flag, which decides the end screen after a game. The static ad on MainActivity is swapped
 * for a counting subclass to see when the app shows it.
 */
package com.elvara.carmodel;

import static com.elvara.carmodel.MenuTest.STORE;
import static com.elvara.carmodel.MenuTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** An ad that counts how often the app shows it. */
    static class CountedAd extends InterstitialAd {
        int shows;

        CountedAd() {
            super(RuntimeEnvironment.getApplication());
            // Loading at once marks the ad loaded, so the app's first show passes the loaded
            // check.
            loadAd(null);
        }

        @Override
        public void show() {
            // Counted before the base call, so a show on an unloaded ad still counts.
            shows++;
            super.show();
        }
    }

    /** Opens the quiz as the start menu's Play button does. */
    static MainActivity play() {
        // The quiz is built from the intent the Play button really starts, so any extras the menu
        // adds reach it.
        return Robolectric.buildActivity(MainActivity.class, click(MenuTest.launch(), R.id.play)).setup().get();
    }

    static String rightAnswer(MainActivity quiz) throws Exception {
        // Reflection reaches the private field; renaming it in MainActivity breaks every test that
        // answers.
        Field field = MainActivity.class.getDeclaredField("rightAnswer");
        field.setAccessible(true);
        return (String) field.get(quiz);
    }

    static List<Button> buttons(MainActivity quiz) {
        List<Button> buttons = new ArrayList<>();
        // The six answer buttons are the children of these two rows, first row before second.
        for (int id : new int[] {R.id.layout1, R.id.layout2}) {
            LinearLayout row = quiz.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++)
                buttons.add((Button) row.getChildAt(i));
        }
        return buttons;
    }

    /** Clicks an enabled button with the right model, or with a wrong one. */
    static void answer(MainActivity quiz, boolean right) throws Exception {
        // The brand comes first and the model after the underscore, as the brand label check below
        // confirms.
        String model = rightAnswer(quiz).split("_")[1];
        for (Button button : buttons(quiz))
            if (button.isEnabled() && button.getText().toString().equals(model) == right) {
                button.performClick();
                return;
            }
        // Reached when no enabled button fits, for example a wrong answer asked for when only the
        // right button is left.
        throw new AssertionError("no such button");
    }

    static String label(MainActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    static List<Integer> records() {
        List<Integer> records = new ArrayList<>();
        // Same database name and version as the app, so rows the quiz wrote are visible. Null
        // selection and order return every row in storage order.
        Cursor cursor = new sql(RuntimeEnvironment.getApplication(), "BASE", null, 1).getReadableDatabase()
                .query("TABLE_NAME", null, null, null, null, null, null);
        while (cursor.moveToNext())
            records.add(cursor.getInt(cursor.getColumnIndex("RECORD")));
        cursor.close();
        return records;
    }

    static void setRated() {
        // commit writes synchronously, so the next game already sees the rated flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit().putBoolean("key", true).commit();
    }

    static boolean rated() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).getBoolean("key", false);
    }

    /** Plays a game to its end: some right answers, then five wrong ones; returns the next screen. */
    static Intent gameOver(int rightAnswers) throws Exception {
        MainActivity quiz = play();
        for (int i = 0; i < rightAnswers; i++)
            answer(quiz, true);
        // Five wrong answers use up the five attempts shown as "Attempt 5/5", whatever came
        // before.
        for (int i = 0; i < 5; i++)
            answer(quiz, false);
        assertTrue(quiz.isFinishing());
        return shadowOf(quiz).getNextStartedActivity();
    }

    @Test
    public void questionShowsBrandAndSixModelsOfIt() throws Exception {
        MainActivity quiz = play();
        String[] right = rightAnswer(quiz).split("_");
        assertNotNull(((ImageView) quiz.findViewById(R.id.imageView)).getDrawable());
        assertEquals(right[0], label(quiz, R.id.brand));
        // Each label holds a caption, a newline, then the value.
        assertEquals("Question \n1/90", label(quiz, R.id.question));
        assertEquals("Attempt \n5/5", label(quiz, R.id.attempt));
        assertEquals("Point \n0", label(quiz, R.id.points));

        List<String> pictures = Arrays.asList(quiz.getAssets().list("image"));
        Set<String> models = new HashSet<>();
        for (Button button : buttons(quiz)) {
            models.add(button.getText().toString());
            assertTrue(pictures.contains(right[0] + "_" + button.getText() + ".jpg"));
        }
        // Six distinct texts mean no model is offered twice.
        assertEquals(6, models.size());
        assertTrue(models.contains(right[1]));
        // Opening a game has already stored one row with RECORD 0.
        assertEquals(Arrays.asList(0), records());
    }

    @Test
    public void rightGuessScoresAndMovesOn() throws Exception {
        MainActivity quiz = play();
        String first = rightAnswer(quiz);
        answer(quiz, true);
        // One right answer is worth 100 points.
        assertEquals("Point \n100", label(quiz, R.id.points));
        assertEquals("Question \n2/90", label(quiz, R.id.question));
        assertFalse(first.equals(rightAnswer(quiz)));
    }

    @Test
    public void wrongGuessesHideButtonsAndEndTheGame() throws Exception {
        MainActivity quiz = play();
        answer(quiz, true);
        answer(quiz, false);
        int hidden = 0;
        for (Button button : buttons(quiz))
            if (!button.isEnabled() && button.getAlpha() == 0)
                hidden++;
        // Exactly one button, the one clicked, is disabled and faded to alpha 0.
        assertEquals(1, hidden);
        assertEquals("Attempt \n4/5", label(quiz, R.id.attempt));

        // A right answer brings the hidden button back for the next question.
        answer(quiz, true);
        for (Button button : buttons(quiz))
            assertTrue(button.isEnabled());

        for (int i = 0; i < 4; i++)
            answer(quiz, false);
        Intent over = shadowOf(quiz).getNextStartedActivity();
        assertEquals(rateGame.class.getName(), over.getComponent().getClassName());
        // Two right answers give 200 points, passed as the "points" extra. With the rated flag
        // still false, rateGame opens.
        assertEquals(200, over.getIntExtra("points", -1));
        // The row written at game start and the final score are both stored.
        assertEquals(Arrays.asList(0, 200), records());

        setRated();
        // With the flag set, the same kind of ending leads to endGame instead.
        over = gameOver(1);
        assertEquals(endGame.class.getName(), over.getComponent().getClassName());
        assertEquals(100, over.getIntExtra("points", -1));
    }

    @Test
    public void ninetyRightAnswersCompleteTheGame() throws Exception {
        MainActivity quiz = play();
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 90; i++) {
            // add returns false on a repeat, so this proves all 90 questions use different
            // answers.
            assertTrue(asked.add(rightAnswer(quiz)));
            answer(quiz, true);
        }
        assertTrue(quiz.isFinishing());
        // Ninety right answers at 100 points each give 9000.
        assertTrue(records().contains(9000));
        Intent complete = shadowOf(quiz).getNextStartedActivity();
        assertEquals(completeGame.class.getName(), complete.getComponent().getClassName());
        completeGame screen = Robolectric.buildActivity(completeGame.class, complete).setup().get();
        assertEquals(First.class.getName(), click(screen, R.id.menuComplete).getComponent().getClassName());
    }

    @Test
    public void ratePromptAtQuestionTwentyUntilRated() throws Exception {
        MainActivity quiz = play();
        // Eighteen right answers reach question 19, and the popup field pw is still unset.
        for (int i = 0; i < 18; i++)
            answer(quiz, true);
        assertTrue(quiz.pw == null);
        // The nineteenth right answer moves to question 20, where the rating popup appears.
        answer(quiz, true);
        assertTrue(quiz.pw.isShowing());
        quiz.pw.getContentView().findViewById(R.id.noThanksButton).performClick();
        assertFalse(quiz.pw.isShowing());
        assertFalse(rated());

        // Twenty more right answers reach question 40, so the popup returns after No thanks.
        for (int i = 0; i < 20; i++)
            answer(quiz, true);
        assertTrue(quiz.pw.isShowing());
        quiz.pw.getContentView().findViewById(R.id.ratePopUpButton).performClick();
        assertFalse(quiz.pw.isShowing());
        assertTrue(rated());
        assertEquals(STORE, shadowOf(quiz).getNextStartedActivity().getDataString());

        // After rating, question 60 keeps the same popup view but leaves it hidden.
        View prompt = quiz.pw.getContentView();
        for (int i = 0; i < 20; i++)
            answer(quiz, true);
        assertSame(prompt, quiz.pw.getContentView());
        assertFalse(quiz.pw.isShowing());
    }

    @Test
    public void rateDialogStoresTheChoice() {
        MainActivity quiz = play();
        quiz.dialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the button's handler posted to the main thread before the flag is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(rated());
        assertEquals(STORE, shadowOf(quiz).getNextStartedActivity().getDataString());
    }

    @Test
    public void adShowsEveryFourteenQuestionsAndReloads() throws Exception {
        MainActivity quiz = play();
        // Showing the app's ad marks it not loaded and fires onAdClosed. It is loaded again right
        // after only if the app's close listener loads a new one.
        MainActivity.mInterstitialAd.show();
        assertTrue(MainActivity.mInterstitialAd.isLoaded());

        CountedAd ad = new CountedAd();
        MainActivity.mInterstitialAd = ad;
        // Twelve right answers reach question 13 with no ad; the thirteenth reaches question 14
        // and shows one.
        for (int i = 0; i < 12; i++)
            answer(quiz, true);
        assertEquals(0, ad.shows);
        answer(quiz, true);
        assertEquals(1, ad.shows);
    }

    @Test
    public void scoreTableListsScoresHighestFirst() throws Exception {
        // Scores of 100, 300 and 200 are saved out of order, so a sorted list proves the table
        // sorts by RECORD.
        gameOver(1);
        gameOver(3);
        gameOver(2);
        Table table = Robolectric.buildActivity(Table.class, click(MenuTest.launch(), R.id.table)).setup().get();
        ListView list = table.findViewById(R.id.activity_table);
        // Items are RECORD values as strings.
        assertEquals("300", list.getAdapter().getItem(0));
        assertEquals("200", list.getAdapter().getItem(1));
        assertEquals("100", list.getAdapter().getItem(2));
        // Three games saved six rows (each game also opens with a RECORD 0 row); all are listed.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void rateGameShowsAdAndAsksForRating() throws Exception {
        Intent over = gameOver(2);
        CountedAd ad = new CountedAd();
        // Swapped after the game, so only shows from the rateGame screen are counted.
        MainActivity.mInterstitialAd = ad;
        rateGame screen = Robolectric.buildActivity(rateGame.class, over).setup().get();
        assertEquals("You scored 200 pts ! \n ", ((TextView) screen.findViewById(R.id.scoredRate)).getText().toString());
        // Advances the main looper clock by 100 ms so delayed posts run; one show means the screen
        // shows the ad once within that time.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, ad.shows);

        // menuRate opens the store link, sets the rated flag and closes the screen.
        assertEquals(STORE, click(screen, R.id.menuRate).getDataString());
        assertTrue(rated());
        assertTrue(screen.isFinishing());

        // A fresh screen from the same intent tests the other button.
        screen = Robolectric.buildActivity(rateGame.class, over).setup().get();
        assertEquals(MainActivity.class.getName(), click(screen, R.id.againRate).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endGameLeadsToMenuOrNewGame() throws Exception {
        setRated();
        Intent over = gameOver(1);
        endGame screen = Robolectric.buildActivity(endGame.class, over).setup().get();
        // startsWith lets the screen add more text after the score.
        assertTrue(((TextView) screen.findViewById(R.id.scored)).getText().toString().startsWith("You scored 100 pts!"));
        assertEquals(First.class.getName(), click(screen, R.id.menu).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(endGame.class, over).setup().get();
        assertEquals(MainActivity.class.getName(), click(screen, R.id.again).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
