package selveria.cfmu.chmi.access;

import selveria.cfmu.chmi.model.ChmiDataRelease;

import java.util.function.Predicate;

/**
 * The signed-in user's data release rights, as the data release service gave them.
 */
public class DataReleaseAccessManager {

    private final boolean envProcessAccess;
    private final boolean changeDataRelease;
    private final Predicate<ChmiDataRelease> accessible;

    /**
     * @param accessible tells which data releases the user may use
     */
    public DataReleaseAccessManager(boolean envProcessAccess, boolean changeDataRelease, Predicate<ChmiDataRelease> accessible) {
        // The two flags are fixed here. The predicate, which must not be null, is asked again on
        // every isAccessible call, so its answer may differ from one call to the next.
        this.envProcessAccess = envProcessAccess;
        this.changeDataRelease = changeDataRelease;
        this.accessible = accessible;
    }

    public boolean hasAccessToEnvProcess() {
        return envProcessAccess;
    }

    public boolean canChangeDataRelease() {
        return changeDataRelease;
    }

    public boolean isAccessible(ChmiDataRelease dataRelease) {
        return accessible.test(dataRelease);
    }
}
