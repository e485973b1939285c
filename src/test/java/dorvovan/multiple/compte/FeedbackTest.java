/*
 * Drives the feedback screen through Robolectric: each write() call builds a fresh
 * FeedbackActivity, types into the editor and presses send. The tests then read the latest toast,
 * the sending-tips view, whether the activity finishes and what the feedback server recorded. They
 * cover the path from the main menu; text that is blank, a repeat differing only in case, or sent
 * offline; and a module interface that fails outright or refuses the feedback module.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dorvovan.multiple.compte.feedback.FeedbackActivity;

/** Job 10: the feedback screen sends the text to the server and says how it went. */
public class FeedbackTest extends AppTestCase {

    private static FeedbackActivity write(String text) {
        return write(null, text);
    }

    /** Opens the feedback screen with the intent it was started with, writes the text and sends it. */
    private static FeedbackActivity write(Intent started, String text) {
        // setup() takes the activity through its start lifecycle so its views exist before the
        // text is set; a null intent opens it as if started directly.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        activity.<android.widget.EditText>findViewById(R.id.editor).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
        return activity;
    }

    @Test
    public void menuOpensFeedbackAndTheServerGetsIt() throws Exception {
        MainActivity main = openPastGuide();
        main.findViewById(R.id.dots_more).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent started by the menu click is passed on, so the screen opens as the menu
        // launched it.
        FeedbackActivity activity = write(started, "  Clones need sound  ");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sending_tips).getVisibility());
        assertTrue(await(activity::isFinishing));
        // Leading and trailing spaces are trimmed before sending.
        assertTrue(received("feedback").contains("feedback: Clones need sound"));
        assertEquals(activity.getString(R.string.feedback_suc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRepeatedAndOfflineTextsAreNotSent() throws Exception {
        FeedbackActivity activity = write("   ");
        assertEquals(activity.getString(R.string.empty_feedback), ShadowToast.getTextOfLatestToast());
        FeedbackActivity sent = write("Grid too small");
        assertTrue(await(sent::isFinishing));
        // Differs from the earlier text only in case, yet counts as a repeat.
        activity = write("GRID TOO SMALL");
        assertEquals(activity.getString(R.string.dupfeedback), ShadowToast.getTextOfLatestToast());
        // A null active network stands for no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        write("Another idea");
        settle();
        assertEquals(activity.getString(R.string.network_send_error), ShadowToast.getTextOfLatestToast());
        // Only one line reached the server, the one for 'Grid too small'; the blank, repeated and
        // offline texts never did.
        assertEquals(1, received("feedback").split("\n").length);
    }

    @Test
    public void serverFailureKeepsTheScreenOpen() throws Exception {
        // A null intf answer fails the request; the screen stays open and the sending tips are
        // hidden again.
        serve("intf", null);
        FeedbackActivity activity = write("Shortcut icons are blurry");
        assertTrue(await(() -> activity.getString(R.string.feedback_fail).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sending_tips).getVisibility());

        // The envelope succeeds but the uploadUserFeedback module reports errno 1, so the text
        // reaches the server yet the app shows the failure toast and stays open.
        serve("intf", new JSONObject("{\"errno\":0,\"modules\":{\"uploadUserFeedback\":{\"errno\":1}}}"));
        FeedbackActivity refused = write("Clones lose their login");
        assertTrue(await(() -> received("feedback").contains("Clones lose their login")));
        settle();
        assertEquals(activity.getString(R.string.feedback_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
    }
}
