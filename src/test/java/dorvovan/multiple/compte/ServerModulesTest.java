/*
 * Checks that the module interface's answers for the ad slots and the global config are written
 * into AppSettings. The start test waits for the values from the default data. The others serve a
 * changed answer for one module, ask for it again through HttpClient with the matching AdManager
 * callback, and check which settings change.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import dorvovan.multiple.compte.ad.AdManager;
import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.http.HttpClient;

/** Job 11: the module interface's ad and global configs land in the app's settings. */
public class ServerModulesTest extends AppTestCase {

    /**
     * Builds the intf answer from the default data file with one module's answer replaced; each
     * call starts again from the file, so only the module named in the latest call differs from
     * the defaults.
     */
    private static void serveModule(String name, String answer) throws Exception {
        JSONObject intf = new JSONObject(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(DEFAULT_DATA).toPath()), "UTF-8")).getJSONObject("intf");
        intf.getJSONObject("modules").put(name, new JSONObject(answer));
        serve("intf", intf);
    }

    @Test
    public void startAppliesTheConfigsOfEveryModule() throws Exception {
        assertTrue(await(() -> AppSettings.getFiveStarIntervalDay() == 3));
        assertTrue(await(() -> AppSettings.getVappSplashInsertAdSource() == 3));
        assertTrue(await(() -> AppSettings.isBgScreenOnInsertAdEnabled()));
        assertTrue(await(() -> AppSettings.getNewUserAdAvoidTime() == 0));
        assertTrue(await(() -> AppSettings.getMainInsertAdInterval(120) == 0));
        assertTrue(await(() -> AppSettings.getBgInsertAvoidNewUserTime() == 0));
        assertTrue(received("config").contains("module interface asked for getGuojiAdGlobalConfig"));
    }

    @Test
    public void hiddenSlotIsDisabledButKeepsItsSourceAndInterval() throws Exception {
        assertTrue(await(() -> AppSettings.getVappSplashInsertAdSource() == 3));
        // is_show false turns the splash slot off, but its source stays 3 and its interval 0
        // rather than taking admob and 30.
        serveModule("getGuojiAdKaiping", "{\"errno\":0,\"data\":{\"is_show\":false,\"source\":\"admob\",\"show_interval\":30}}");
        HttpClient.getInstance().requestModules(new AdManager.SplashCallback());
        assertTrue(await(() -> !AppSettings.isVappSplashInsertAdEnabled()));
        assertEquals(3, AppSettings.getVappSplashInsertAdSource());
        assertEquals(0, AppSettings.getVappSplashInsertAdInterval(120));
    }

    @Test
    public void moduleErrorsAndMissingDataChangeNothing() throws Exception {
        assertTrue(await(() -> AppSettings.getFiveStarIntervalDay() == 3));
        // errno 1 on the global config means its 60 and 9 must not be applied; the banner answer
        // without data must leave the banner enabled.
        serveModule("getGuojiAdGlobalConfig", "{\"errno\":1,\"data\":{\"new_user_guanggao_pingbi\":60,\"vote_days\":9}}");
        serveModule("getGuojiAdBanner", "{\"errno\":0}");
        HttpClient.getInstance().requestModules(new AdManager.GlobalConfigCallback());
        HttpClient.getInstance().requestModules(new AdManager.BannerCallback());
        // More than two pieces means getGuojiAdBanner appears at least twice in the log, so the
        // new banner request reached the server before the checks.
        assertTrue(await(() -> received("config").split("getGuojiAdBanner").length > 2));
        settle();
        assertEquals(3, AppSettings.getFiveStarIntervalDay());
        assertEquals(0, AppSettings.getNewUserAdAvoidTime());
        assertTrue(AppSettings.isMainBannerEnabled());
    }
}
