package selveria.cfmu.chmi.access;

/**
 * The rights of the signed-in user that concern the whole client.
 */
public class CommonAccessManager {

    /** The right to work at a frozen date and time (pre-validation tests). */
    public static final String FROZEN_TIME = "FROZEN_TIME";

    private final Profile profile;

    /**
     * The profile must not be null, since every check calls it.
     */
    public CommonAccessManager(Profile profile) {
        this.profile = profile;
    }

    public boolean hasAccessTo_FrozenTime() {
        return profile.hasRight(FROZEN_TIME);
    }

    /**
     * Whether the user holds the named right; the applications name their own rights (for example
     * combinedRoutes/model/CombinedRoutesConfigurationModelImpl).
     */
    public boolean hasAccessTo(String right) {
        // Right names are matched exactly as Profile holds them. An unknown name simply counts as
        // not held.
        return profile.hasRight(right);
    }
}
