/*
 * Robolectric tests that walk the app's screens the way a user does and read back what each screen
 * starts or shows. open builds an activity through setup, and click and tap press a view and
 * return the intent it started. gameFromMenu chains these from the menu through the category
 * screen, so a game gets the same extras the real path gives it. The tests check five things: the
 * manifest's launcher, the menu's two exits, the category extras, the stats page filled from
 * shared preferences, and back from each screen returning to the menu. GamesTest reuses these
 * helpers through static imports.
 */
package com.quanebex.quizz.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens around the games, opened as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The preferences file named by PlayQuiz3.PREFS_NAME, where the game counts are stored as
     * strings; counts such as the i + 1 error checks in GamesTest expect it to start empty in each
     * test.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PlayQuiz3.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Clicks a view of the activity and returns the intent that it started. */
    static Intent click(Activity activity, int id) {
        // A wrong id gives a null view here, and tap then fails on it.
        return tap(activity, activity.findViewById(id));
    }

    static Intent tap(Activity activity, View view) {
        // performClick runs the listener at once, so any startActivity it makes is already queued
        // on the shadow.
        view.performClick();
        // Takes the oldest queued intent off the queue, or null when nothing was started; callers
        // that read getComponent on the result then fail.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so listeners set in onCreate
        // are live; tests pass null when the screen needs no extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The game that the category screen starts for ANIMAL or OISEAU, as the menu reaches it. */
    static Intent gameFromMenu(int title) {
        // The intent the menu's Play click starts, used as the category screen's own intent.
        Intent list = click(open(MainActivity.class, null), R.id.textViewPlay);
        // Clicking a title (textViewTitle1 or textViewTitle2) returns the game intent carrying the
        // category extra.
        return click(open(ListCategoriesActivity.class, list), title);
    }

    @Test
    public void launcherFromManifestOpens() throws Exception {
        // Resolves the launcher from the manifest, then loads its class by name so the test does
        // not assume which activity it is.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(activity instanceof MainActivity);
    }

    @Test
    public void menuOpensCategoriesAndStats() {
        MainActivity menu = open(MainActivity.class, null);
        assertEquals(ListCategoriesActivity.class.getName(), click(menu, R.id.textViewPlay).getComponent().getClassName());
        // True because the click handler calls finish() after starting the next screen.
        assertTrue(menu.isFinishing());
        // A fresh menu, since the first one is finishing.
        menu = open(MainActivity.class, null);
        assertEquals(StatsActivity.class.getName(), click(menu, R.id.textViewStats).getComponent().getClassName());
    }

    @Test
    public void categoryChoiceStartsTheGameWithItsList() {
        // Title index i maps to category "cat" + i in the extra "idCategory0".
        String[] lists = {"cat0", "cat1"};
        int[] titles = {R.id.textViewTitle1, R.id.textViewTitle2};
        for (int i = 0; i < 2; i++) {
            // A new screen each round, because a click finishes the previous one.
            ListCategoriesActivity screen = open(ListCategoriesActivity.class, null);
            Intent game = click(screen, titles[i]);
            assertEquals(PlayQuiz3.class.getName(), game.getComponent().getClassName());
            assertEquals(lists[i], game.getStringExtra("idCategory0"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void statsShowsTheKeptCountsPolicyAndVersion() {
        // commit writes synchronously, so StatsActivity reads 7 wins and 3 errors in onCreate;
        // counts not set show "0".
        prefs().edit().putString("victoires", "7").putString("erreur2", "3").commit();
        StatsActivity stats = open(StatsActivity.class, click(open(MainActivity.class, null), R.id.textViewStats));
        int[] ids = {R.id.textView11, R.id.textView21, R.id.textView31, R.id.textView41, R.id.textView101};
        String[] shown = {"7", "0", "3", "0", "0.12"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) stats.findViewById(ids[i])).getText().toString());
        }
        TextView policy = stats.findViewById(R.id.textView110);
        assertTrue(policy.getText().toString().contains(stats.getString(R.string.policy)));
        // The policy text must be Spanned with at least one URLSpan, or links[0] fails.
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertEquals("https://www.animal-quiz.example/policy.php", links[0].getURL());
    }

    @Test
    public void testScreenShowsItsLayout() {
        Test3Activity test3 = open(Test3Activity.class, null);
        ViewGroup content = test3.findViewById(android.R.id.content);
        // The first child of the content frame is the one inflated from the activity's layout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void backReturnsToTheMenu() {
        // Each screen is opened with no intent extras, so PlayQuiz3 here runs without a category.
        Class<?>[] screens = {ListCategoriesActivity.class, StatsActivity.class, PlayQuiz3.class, PlayIntrus1.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class), null);
            activity.onBackPressed();
            // onBackPressed must start MainActivity and also finish the screen.
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
