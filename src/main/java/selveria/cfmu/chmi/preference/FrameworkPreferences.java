package selveria.cfmu.chmi.preference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Preferences of the controller and desktop framework, registered first by
 * controller/ChmiControllerImpl.initOnNewProfile. Every value the framework reads today comes
 * through a key that its caller supplies (the window bounds keys of CommonPreferences, through
 * getBoundsAndStatePreferenceKey and getPreferencesOfInterest), so the framework declares no key of
 * its own and the list is empty.
 */
public final class FrameworkPreferences {

    /**
     * Nothing is ever added, so getPreferences always gives an empty list and registering it adds
     * nothing to the tree.
     */
    private static final List<PreferenceContainer> preferences = new ArrayList<PreferenceContainer>();

    private FrameworkPreferences() {
    }

    /**
     * @return a (unmodifiable) list of the framework's preference containers
     */
    public static List<PreferenceContainer> getPreferences() {
        // This is a read-only view, so callers cannot add to the list.
        return Collections.unmodifiableList(preferences);
    }
}
