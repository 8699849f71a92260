/*
 * Turns a release status of a data release into the words shown for it, giving PREOPS and OPS in
 * full with the abbreviation after.
 */
package selveria.cfmu.chmi.domain.env;

import selveria.cfmu.cua.domain.env.DataReleaseType;

/**
 * Display texts of the release statuses of a data release.
 */
public final class DataReleaseTypeHelper {

    private DataReleaseTypeHelper() {
    }

    public static String getDescription(DataReleaseType type) {
        switch (type) {
        case PREPARATION:
            return "Preparation";
        case VALIDATION:
            return "Validation";
        case CFMU_VALIDATION:
            return "CFMU Validation";
        case PREOPS:
            return "Pre-operational (PREOPS)";
        case OPS:
            return "Operational (OPS)";
        case ARCHIVED:
            return "Archived";
        // Any other status shows its constant name; a null type throws NullPointerException at the
        // switch.
        default:
            return type.name();
        }
    }
}
