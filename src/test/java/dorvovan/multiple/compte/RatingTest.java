/*
 * Tests when the five-star rating dialog appears on the main screen and where its buttons lead.
 * The dialog needs markExperiencedDual to have been called, at least three days since the time
 * under key_last_show_five_star_time, an installed store package and no earlier five-star
 * submission. Each reopen() builds a new main screen whose ratingDialog is null when the dialog
 * was not shown. The star choice decides the submit button: five stars open the store page, fewer
 * open feedback.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.feedback.FeedbackActivity;
import dorvovan.multiple.compte.util.pref.PrefStore;

import java.util.concurrent.TimeUnit;

/** Job 9: after a clone has been used, the rating dialog asks for stars, now and then. */
public class RatingTest extends AppTestCase {

    @BeforeClass
    public static void serveNoUpdate() throws Exception {
        // No update answer for the whole class, so the rating dialog is checked without an update
        // in play.
        serve("update", null);
        keepForClass();
    }

    /**
     * The next activity intent the application started, which after a submit click is the store
     * page or the feedback screen.
     */
    private static Intent lastStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void fiveStarsOpenTheStoreAndFewerOpenFeedback() throws Exception {
        AppSettings.markExperiencedDual();
        MainActivity activity = reopen();
        assertTrue(activity.ratingDialog.isShowing());
        TextView submit = activity.ratingDialog.findViewById(R.id.tv_submit);
        // Three stars: submit reads as feedback and cancel is visible; five stars switch it to
        // submit and hide cancel.
        activity.ratingDialog.findViewById(R.id.iv_star_3).performClick();
        assertEquals(activity.getString(R.string.feedback), submit.getText().toString());
        assertEquals(View.VISIBLE, activity.ratingDialog.findViewById(R.id.tv_cancel).getVisibility());
        activity.ratingDialog.findViewById(R.id.iv_star_5).performClick();
        assertEquals(activity.getString(R.string.submit), submit.getText().toString());
        assertEquals(View.GONE, activity.ratingDialog.findViewById(R.id.tv_cancel).getVisibility());
        submit.performClick();
        assertFalse(activity.ratingDialog.isShowing());
        assertEquals("market://details?id=dorvovan.multiple.compte", lastStarted().getDataString());
        assertTrue(AppSettings.isFiveStarSubmitted());

        // Even with the show time cleared, a submitted five-star rating keeps the dialog away.
        PrefStore.putLong("key_last_show_five_star_time", 0L);
        assertNull(reopen().ratingDialog);
    }

    @Test
    public void lowRatingOpensFeedback() throws Exception {
        AppSettings.markExperiencedDual();
        MainActivity activity = reopen();
        activity.ratingDialog.findViewById(R.id.iv_star_1).performClick();
        activity.ratingDialog.findViewById(R.id.tv_submit).performClick();
        assertEquals(FeedbackActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertFalse(AppSettings.isFiveStarSubmitted());
    }

    @Test
    public void dialogWaitsForACloneTheIntervalAndTheStore() throws Exception {
        // Without a used clone the dialog does not show.
        assertNull(reopen().ratingDialog);
        AppSettings.markExperiencedDual();
        MainActivity activity = reopen();
        activity.ratingDialog.findViewById(R.id.tv_close).performClick();
        assertFalse(activity.ratingDialog.isShowing());
        assertNull(reopen().ratingDialog);

        long threeDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
        // One minute short of the three-day interval the dialog stays hidden; exactly three days
        // ago it shows.
        PrefStore.putLong("key_last_show_five_star_time", threeDaysAgo + TimeUnit.MINUTES.toMillis(1));
        assertNull(reopen().ratingDialog);
        PrefStore.putLong("key_last_show_five_star_time", threeDaysAgo);
        assertTrue(reopen().ratingDialog.isShowing());

        // Clearing the time would allow the dialog again, but without the store package it does
        // not show.
        PrefStore.putLong("key_last_show_five_star_time", 0L);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.android.vending");
        assertNull(reopen().ratingDialog);
    }
}
