/*
 * Application entry point that sets up each process in stages. attachBaseContext records the
 * singleton, starts the virtual core and may queue LibraryInitTask. onCreate then sets up the
 * framework, virtual core, crash handler, service, logging and install/update statistics. It
 * initialises AdManager and may queue DeferredInitTask. Most steps depend on
 * AdPolicy.shouldInitMain() or shouldInitCore(); when both are false, only the virtual core, the
 * service and AdManager are set up.
 */
package dorvovan.multiple.compte.application;

import android.app.Application;
import android.content.Context;

import com.ludashi.framework.utils.FrameworkContext;
import com.ludashi.framework.utils.TaskRunner;
import com.ludashi.framework.utils.log.LevelLogger;
import com.ludashi.framework.utils.log.LogConfig;
import com.ludashi.framework.utils.log.PlainLogger;

import dorvovan.multiple.compte.ad.AdManager;
import dorvovan.multiple.compte.virtual.SandboxManager;
import dorvovan.multiple.compte.service.SuperBoostService;
import dorvovan.multiple.compte.util.AdPolicy;
import dorvovan.multiple.compte.util.crash.CrashHandler2;
import dorvovan.multiple.compte.util.pref.PrefStore;
import dorvovan.multiple.compte.util.stat.StatManager;

public class SuperBoostApplication extends Application {

    private static SuperBoostApplication instance;

    /**
     * Set as soon as the base context is attached, so LibraryInitTask, which attachBaseContext
     * queues and which may run before onCreate, finds it. Null before that.
     */
    public static SuperBoostApplication getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before attachBaseContext has set instance.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        instance = this;
        SandboxManager.getInstance();
        SandboxManager.startVirtualCore(context);

        if (AdPolicy.shouldInitMain()) {
            TaskRunner.post(new LibraryInitTask(this));
        }
        // AdPolicy.prepare runs after the shouldInitMain check above, so that check sees the state
        // from before preparation.
        AdPolicy.prepare();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (AdPolicy.shouldInitCore() || AdPolicy.shouldInitMain()) {
            FrameworkContext.init(this);
        }

        // Runs in every process, whatever AdPolicy returns.
        SandboxManager.getInstance().initVirtualCore();

        CrashHandler2 crashHandler = CrashHandler2.getInstance();
        if (AdPolicy.shouldInitMain() || AdPolicy.shouldInitCore()) {
            // The handler instance is obtained even when it is not installed.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        SuperBoostService.launch(this);

        if (AdPolicy.shouldInitMain()) {
            LogConfig.reset();
            LogConfig.setTag("superboost");
            LogConfig.setBaseHandler(new com.ludashi.framework.utils.log.BaseLogger.Handler());
            LogConfig.enable();
            LogConfig.addPlainHandler(new PlainLogger.Handler());
            LogConfig.Level minLevel = LogConfig.Level.ERROR;
            LogConfig.addLevelHandler(new LevelLogger.Handler(minLevel));
            LogConfig.apply();
            LogConfig.start();
        }

        if (AdPolicy.shouldInitMain()) {
            // A first run has no flag. The install is reported, and sp_app_update is set to 5 so
            // the check below does not also report an update.
            if (!PrefStore.getBoolean("sp_app_new_install", false, "sp_app_file")) {
                StatManager.getInstance().sendNormal("app_env", "app_new_install", true);
                PrefStore.putBoolean("sp_app_new_install", true, "sp_app_file");
                PrefStore.putInt("sp_app_update", 5, "sp_app_file");
                PrefStore.putLong("sp_app_install_time", System.currentTimeMillis(), "sp_app_file");
            }
            // With 5 just written by a fresh install, no update event is sent. An earlier install
            // with 3 stored sends app_update once and stores 5.
            if (PrefStore.getInt("sp_app_update", 0, "sp_app_file") < 5) {
                StatManager.getInstance().sendNormal("app_env", "app_update", true);
                PrefStore.putInt("sp_app_update", 5, "sp_app_file");
                PrefStore.putLong("sp_app_last_update_time", System.currentTimeMillis(), "sp_app_file");
            }
        }

        AdManager.getInstance();
        // Runs for every process, and returns before DeferredInitTask is queued.
        AdManager.init(this);

        if (AdPolicy.shouldInitMain()) {
            TaskRunner.post(new DeferredInitTask(this));
        }
    }
}
