package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.Preference;

import java.text.Format;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the {@link Format} that turns a preference value to text and back: the preference's own
 * format when it has one, else the default format of its value class. The defaults are set at
 * start-up from preference/CommonPreferenceFormatters, before the preference service is
 * initialised.
 */
public final class PreferenceFormatHelper {

    /**
     * Keyed by the exact value class, as in CommonPreferenceFormatters.
     */
    private static final Map<Class<?>, Format> DEFAULT_FORMATS = new HashMap<Class<?>, Format>();

    private PreferenceFormatHelper() {
    }

    /**
     * Sets (or replaces) the format used for every preference whose value class is
     * preferenceClass and that has no format of its own.
     */
    public static synchronized void setDefaultFormatForPreferenceClass(Class<?> preferenceClass, Format format) {
        // Both methods lock the class, so formats registered at start-up and lookups from other
        // threads go through the same lock. A later call for the same class replaces the earlier
        // format.
        DEFAULT_FORMATS.put(preferenceClass, format);
    }

    /**
     * @return the preference's own format, else the default format of its value class, else null
     *         when none is registered for that class.
     */
    public static synchronized Format getFormat(Preference<?> preference) {
        if (preference.getSpecificFormat() != null) {
            return preference.getSpecificFormat();
        }
        // The lookup uses the exact value class, so a subclass of a registered class gets null
        // unless it is registered itself.
        return DEFAULT_FORMATS.get(preference.getKey().getPreferenceClass());
    }
}
