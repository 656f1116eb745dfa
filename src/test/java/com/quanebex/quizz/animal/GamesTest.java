/*
 * Robolectric tests of the two games, each opened through the real menu and category path with the
 * AppTest helpers. A PlayQuiz3 round shows eight images, and the one whose tag equals solutionMem
 * is the answer. A right tap leads on to PlayIntrus1 in the same category, and a wrong one adds to
 * "erreur2" and replays. PlayIntrus1 shows five name choices, and the right one matches the tag of
 * image i01. A win adds to "victoires" and leads back to PlayQuiz3, and the fifth win unlocks more
 * categories. Each loop runs both titles, and the counts in preferences carry over between its
 * rounds.
 */
package com.quanebex.quizz.animal;

import static com.quanebex.quizz.animal.AppTest.click;
import static com.quanebex.quizz.animal.AppTest.gameFromMenu;
import static com.quanebex.quizz.animal.AppTest.open;
import static com.quanebex.quizz.animal.AppTest.prefs;
import static com.quanebex.quizz.animal.AppTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/** The two games, reached from the category screen with ANIMAL and OISEAU. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Index i here pairs with category "cat" + i, which assertStarts checks.
     */
    static final int[] TITLES = {R.id.textViewTitle1, R.id.textViewTitle2};

    static void waitOneSecond() {
        // Moves the main looper's clock forward one second so the quiz's delayed work runs; before
        // that, clicking an image returns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first of the eight images whose tag does (or does not) name the answer. */
    static ImageView image(PlayQuiz3 quiz, boolean right) {
        // The images are tried in order i01 to i08, so the same image comes back each time for a
        // given round.
        for (ImageView image : new ImageView[] {quiz.i01, quiz.i02, quiz.i03, quiz.i04, quiz.i05, quiz.i06, quiz.i07, quiz.i08}) {
            // With right true the first image tagged with the answer is returned, and with right
            // false the first one that is not.
            if (image.getTag().equals(quiz.solutionMem) == right) {
                return image;
            }
        }
        // Reached for example when right is false and all eight tags equal the answer.
        throw new AssertionError("no such image");
    }

    /** PlayIntrus1 as a won PlayQuiz3 round opens it. */
    static PlayIntrus1 intrus(int title) {
        // A quiz round reached from the menu with the given title.
        PlayQuiz3 quiz = open(PlayQuiz3.class, gameFromMenu(title));
        waitOneSecond();
        ImageView right = image(quiz, true);
        // The first click records the right answer.
        right.performClick();
        // A second tap on the same image then starts PlayIntrus1 with the round's category.
        return open(PlayIntrus1.class, tap(quiz, right));
    }

    static TextView choice(PlayIntrus1 intrus, boolean right) {
        for (TextView choice : new TextView[] {intrus.solution0, intrus.solution1, intrus.solution2, intrus.solution3, intrus.solution4}) {
            // The right choice is the one whose text equals i01's tag; with right false the first
            // other choice is returned.
            if (choice.getText().toString().equals(intrus.i01.getTag()) == right) {
                return choice;
            }
        }
        throw new AssertionError("no such choice");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertStarts(Class<?> game, String category, Intent intent) {
        assertEquals(game.getName(), intent.getComponent().getClassName());
        assertEquals(category, intent.getStringExtra("idCategory0"));
    }

    @Test
    public void quizRightImageMovesOnToIntrusWithTheCategory() {
        // With 7 wins stored, the goal line shows next_goal with 10.
        prefs().edit().putString("victoires", "7").commit();
        for (int i = 0; i < 2; i++) {
            PlayQuiz3 quiz = open(PlayQuiz3.class, gameFromMenu(TITLES[i]));
            // Before the one-second wait an image has no click listener, so performClick returns
            // false.
            assertFalse(quiz.i01.performClick());
            waitOneSecond();
            ImageView right = image(quiz, true);
            right.performClick();
            assertEquals(quiz.getString(R.string.well_done2), text(quiz, R.id.centerText));
            assertEquals(quiz.getString(R.string.good_answer, quiz.solutionMem) + quiz.getString(R.string.next_goal, 10),
                    text(quiz, R.id.bottomGoal));
            // The right image is left with an animation set on it.
            assertNotNull(right.getAnimation());
            // After a win, both the image and bottomSolution start PlayIntrus1 with "cat" + i.
            assertStarts(PlayIntrus1.class, "cat" + i, tap(quiz, right));
            assertStarts(PlayIntrus1.class, "cat" + i, click(quiz, R.id.bottomSolution));
        }
    }

    @Test
    public void quizWrongImageCountsAnErrorAndReplays() {
        for (int i = 0; i < 2; i++) {
            PlayQuiz3 quiz = open(PlayQuiz3.class, gameFromMenu(TITLES[i]));
            waitOneSecond();
            ImageView wrong = image(quiz, false);
            wrong.performClick();
            assertEquals(quiz.getString(R.string.error_2_str, wrong.getTag(), quiz.solutionMem), text(quiz, R.id.bottomGoal));
            // The count stays in preferences across the loop, so it reads "1" and then "2".
            assertEquals(String.valueOf(i + 1), prefs().getString("erreur2", null));
            // Tapping the goal line replays PlayQuiz3 in the same category.
            assertStarts(PlayQuiz3.class, "cat" + i, click(quiz, R.id.bottomGoal));
        }
    }

    @Test
    public void intrusRightNameWinsAndMovesOnToQuiz() {
        for (int i = 0; i < 2; i++) {
            PlayIntrus1 intrus = intrus(TITLES[i]);
            choice(intrus, true).performClick();
            // The wins stay in preferences, giving "1" and then "2" across the loop.
            assertEquals(String.valueOf(i + 1), prefs().getString("victoires", null));
            // The first win shows well_done2 and the second shows well_done.
            assertEquals(intrus.getString(i == 0 ? R.string.well_done2 : R.string.well_done), text(intrus, R.id.centerText));
            assertEquals(intrus.getString(R.string.that_s_right, i + 1) + intrus.getString(R.string.next_goal, 5),
                    text(intrus, R.id.bottomText));
            // After a win the bottom row holds three views; the third opens the picture page.
            assertEquals(3, ((LinearLayout) intrus.findViewById(R.id.bottomLinear)).getChildCount());
            assertEquals("", intrus.btnShare.getText().toString());
            // Both i01 and bottomText start PlayQuiz3 with the same category.
            assertStarts(PlayQuiz3.class, "cat" + i, tap(intrus, intrus.i01));
            assertStarts(PlayQuiz3.class, "cat" + i, click(intrus, R.id.bottomText));
        }
    }

    @Test
    public void intrusWrongNameCountsAnErrorAndReplays() {
        for (int i = 0; i < 2; i++) {
            PlayIntrus1 intrus = intrus(TITLES[i]);
            TextView wrong = choice(intrus, false);
            wrong.performClick();
            assertEquals(intrus.getString(R.string.error_2_str, wrong.getText(), intrus.i01.getTag()), text(intrus, R.id.bottomText));
            assertEquals(String.valueOf(i + 1), prefs().getString("erreur2", null));
            // A wrong name leaves the win count absent or "0".
            assertEquals("0", prefs().getString("victoires", "0"));
            // After an error the same game, PlayIntrus1, restarts in the same category.
            assertStarts(PlayIntrus1.class, "cat" + i, tap(intrus, intrus.i01));
            assertStarts(PlayIntrus1.class, "cat" + i, click(intrus, R.id.bottomText));
        }
    }

    @Test
    public void fifthWinUnlocksAndNamesTheNextFiveCategories() {
        // Four stored wins, so the next right choice is the fifth.
        prefs().edit().putString("victoires", "4").commit();
        PlayIntrus1 intrus = intrus(TITLES[0]);
        // Before the unlock, category cat0 holds five entries.
        assertEquals(5, intrus.numCat.size());
        choice(intrus, true).performClick();
        assertTrue(((LottieAnimationView) intrus.findViewById(R.id.LottieAnim1)).isAnimating());
        assertEquals(intrus.getString(R.string.well_done3), text(intrus, R.id.centerText));
        // The goal text names the five animals just unlocked.
        assertEquals(intrus.getString(R.string.next_goal3, 5, "Lion", "Tigre", "Éléphant", "Girafe", "Zèbre"),
                text(intrus, R.id.bottomText));
        // After the unlock, both games in cat0 see ten entries, while cat1 still sees five.
        assertEquals(10, intrus(TITLES[0]).numCat.size());
        assertEquals(10, open(PlayQuiz3.class, gameFromMenu(TITLES[0])).numCat.size());
        assertEquals(5, intrus(TITLES[1]).numCat.size());
    }

    @Test
    public void downloadOpensThePicturePage() {
        PlayIntrus1 intrus = intrus(TITLES[0]);
        choice(intrus, true).performClick();
        LinearLayout bottom = intrus.findViewById(R.id.bottomLinear);
        // The third child of the bottom row opens an ACTION_VIEW whose address carries idPhoto and
        // lang=en.
        Intent page = tap(intrus, bottom.getChildAt(2));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.picture-portal.example/goPhoto.php?id=" + intrus.idPhoto + "&lang=en", page.getDataString());
    }

    @Test
    public void shareSendsThePhotoAndTheChoices() {
        PlayIntrus1 intrus = intrus(TITLES[1]);
        // Share works without a win; the tap returns the chooser intent.
        Intent chooser = tap(intrus, intrus.btnShare);
        // The share first logs an event under the tag "FirebaseAnalytics".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("share"));
        // The photo is written to images/quizz.jpg under the files directory before sending.
        assertTrue(new File(intrus.getFilesDir(), "images/quizz.jpg").length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent that carries the photo's content URI as a JPEG.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.quanebex.quizz.butterfly/images/quizz.jpg", photo.toString());
        assertEquals("image/jpeg", send.getType());
        assertEquals("Aide-moi à répondre au Quiz Animaux", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text sent includes the screen's suggestions string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(intrus.suggestions));
    }
}
