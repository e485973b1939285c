package dorvovan.multiple.compte.util;

import com.lody.virtual.client.core.VirtualCore;

/**
 * Which process of the app this is, and so which start-up work it gets. The main process runs
 * everything and is the only one with ads; the virtual engine's server process (the core) gets
 * the framework context and the crash handler; the processes of cloned apps get neither.
 */
public final class AdPolicy {
    private static final String MAIN = "main";
    private static final String CORE = "core";

    private static String role;

    private AdPolicy() {
    }

    /**
     * Records this process's role once the virtual engine has started. A check made before that
     * works the role out itself.
     */
    public static void prepare() {
        VirtualCore core = VirtualCore.get();
        role = core.isServerProcess() ? CORE : core.isVAppProcess() ? "vapp" : MAIN;
    }

    private static String role() {
        if (role == null) {
            prepare();
        }
        return role;
    }

    public static boolean shouldInitMain() {
        return MAIN.equals(role());
    }

    public static boolean shouldInitCore() {
        return CORE.equals(role());
    }

    public static boolean isAdEnabled() {
        return shouldInitMain();
    }
}
