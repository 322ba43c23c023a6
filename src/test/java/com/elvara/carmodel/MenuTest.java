/*
 * Robolectric tests of the start menu. launch resolves the package's launcher intent and builds
 * that activity, and click presses a view and returns the intent it started. Each test compares
 * those intents with the expected screen or store link.
 */
package com.elvara.carmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.quizgame";

    /** Starts the launcher activity as a user does, from the manifest's launcher intent. */
    static First launch() {
        // Going through the package manager checks the manifest's launcher entry, so a launcher
        // change fails the next assertion.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvara.carmodel");
        assertEquals(First.class.getName(), launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(First.class, launch).setup().get();
    }

    static Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Robolectric returns and consumes the oldest started intent, so each click's result is
        // read once; it is null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startMenuOpensEachScreen() {
        First first = launch();
        assertEquals(MainActivity.class.getName(), click(first, R.id.play).getComponent().getClassName());
        assertEquals(Table.class.getName(), click(first, R.id.table).getComponent().getClassName());
        assertEquals(Help.class.getName(), click(first, R.id.help).getComponent().getClassName());
        Intent rate = click(first, R.id.rateButton);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
    }

    @Test
    public void helpExplainsTheGame() {
        Intent intent = click(launch(), R.id.help);
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        // The help text must mention 90, the question count the quiz shows as "1/90".
        assertTrue(text.getText().toString().contains("90"));
    }
}
