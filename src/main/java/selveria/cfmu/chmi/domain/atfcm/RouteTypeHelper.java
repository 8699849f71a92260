/*
 * Turns a kind of proposed route into the words shown for it.
 */
package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;

/**
 * Display texts of the kinds of proposed routes.
 */
public final class RouteTypeHelper {

    private RouteTypeHelper() {
    }

    public static String getDescription(ReroutingRouteType type) {
        switch (type) {
        case SR:
            return "Standard Route";
        case GR:
            return "Generated Route";
        case UR:
            return "User Route";
        case VR:
            return "Variant Route";
        // A kind with no case here shows its constant name; a null type throws
        // NullPointerException at the switch.
        default:
            return type.name();
        }
    }
}
