package selveria.cfmu.chmi.preference;

/**
 * Told of a preference value change by {@link PreferenceService}. A listener registered with a key
 * only hears about that key; one registered with a null key hears about every key.
 */
public interface PreferenceListener {

    /**
     * @param key the preference whose value changed
     * @param oldValue the value before the change
     * @param newValue the value now returned by {@link PreferenceService#getValue(PreferenceKey)}
     */
    <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue);
}
