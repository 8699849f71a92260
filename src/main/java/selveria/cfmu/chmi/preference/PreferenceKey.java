package selveria.cfmu.chmi.preference;

/**
 * Typed identifier of a preference: a dotted name (for example "chmi.container.showDate") and the
 * class of the values stored under it. Two keys with the same name and class are equal, so the
 * name is also the key of the value in the user's preference file.
 *
 * @param <T> the class of the preference value
 */
public class PreferenceKey<T> {

    private final String name;

    private final Class<T> preferenceClass;

    public PreferenceKey(String name, Class<T> preferenceClass) {
        if (name == null || preferenceClass == null) {
            throw new NullPointerException("A preference key needs a name and a value class");
        }
        this.name = name;
        this.preferenceClass = preferenceClass;
    }

    /**
     * @return the dotted name, used as the entry name in the stored and exported files.
     */
    public String getName() {
        return name;
    }

    public Class<T> getPreferenceClass() {
        return preferenceClass;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreferenceKey)) {
            return false;
        }
        PreferenceKey<?> other = (PreferenceKey<?>) obj;
        // The class is compared too, so two keys with one name but different classes are unequal.
        // They still share the entry name in the user's file.
        return name.equals(other.name) && preferenceClass.equals(other.preferenceClass);
    }

    @Override
    public int hashCode() {
        // The hash uses the name only, which stays consistent with equals because equal keys
        // always have equal names.
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
