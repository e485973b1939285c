/*
 * Starts the app against malformed server answers and checks that none of them is applied. The
 * class setup serves HTML for the update check, a plain string where the recommend data should be,
 * and a module answer whose outer errno is 5. The tests then expect no update, a single installed
 * app and the built-in settings.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.update.UpdateManager;

/** The start against a server that answers the update, recommend and module requests badly. */
public class BadServerDataTest extends AppTestCase {

    @BeforeClass
    public static void serveBadAnswers() throws Exception {
        serve("update", "<html>busy</html>");
        serve("recommend", new JSONObject("{\"errno\":0,\"data\":\"com.example.maps\"}"));
        // The outer errno 5 fails the whole answer, so the inner vote_days 9 must not reach the
        // settings even though that module reports errno 0.
        serve("intf", new JSONObject("{\"errno\":5,\"msg\":\"busy\",\"modules\":{\"getGuojiAdGlobalConfig\":"
                + "{\"errno\":0,\"data\":{\"vote_days\":9}}}}"));
        keepForClass();
    }

    @Test
    public void badUpdateAndRecommendAnswersLeaveNoUpdateAndNoTile() throws Exception {
        openPastGuide();
        assertTrue(await(() -> received("config").contains("recommend config asked")
                && received("config").contains("update config asked")));
        settle();
        assertFalse(UpdateManager.getInstance().hasUpdate());
        assertEquals(1, VirtualAppManager.getInstance().getInstalledApps().size());
    }

    @Test
    public void failedModuleInterfaceKeepsTheDefaults() throws Exception {
        assertTrue(await(() -> received("config").contains("getGuojiAdGlobalConfig")));
        settle();
        // 7 and 10 are the values kept when no module config is applied; the default server data
        // would give 3 and 0 instead.
        assertEquals(7, AppSettings.getFiveStarIntervalDay());
        assertEquals(10, AppSettings.getNewUserAdAvoidTime());
    }
}
