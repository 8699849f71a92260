package selveria.cfmu.chmi.preference;

import selveria.cfmu.chmi.preference.format.PreferenceFormatHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Keeps the value of every preference for the logged-on user.
 * <p>
 * {@link #initialize(String)} reads the user's file in the home folder (one "name=text" line per
 * value, the text written with the preference's format, see PreferenceFormatHelper). The
 * declarations registered afterwards with {@link #registerPreferences(List)} give each stored text
 * its type; a text that does not parse is dropped and the default value applies. Only values that
 * differ from their default are kept, and each change is written back to the user's file at once.
 * Stored values of preferences that are not registered in this session are kept as they are.
 * <p>
 * Listeners are told of every change after it is made, outside the service's lock.
 */
public final class PreferenceService {

    private static final Logger LOGGER = Logger.getLogger(PreferenceService.class);

    /**
     * The user's file is user.home/.chmi_<userName>.preferences, and a null userName gives
     * ".chmi_null.preferences".
     */
    private static final String FILE_PREFIX = ".chmi_";

    private static final String FILE_SUFFIX = ".preferences";

    private static final String ROOT_LABEL = "Preferences";

    /**
     * This lock guards every static field below. Listeners are never called while it is held.
     */
    private static final Object LOCK = new Object();

    /**
     * The user's file, null until {@link #initialize(String)}: nothing is saved before.
     */
    private static File userFile;

    /**
     * A LinkedHashMap keeps registration order, so resetAll tells listeners in that order. A later
     * preference with an equal key replaces the earlier one here.
     */
    private static final Map<PreferenceKey<?>, Preference<?>> preferences = new LinkedHashMap<PreferenceKey<?>, Preference<?>>();

    /**
     * The user's values that differ from their default.
     */
    private static final Map<PreferenceKey<?>, Object> userValues = new HashMap<PreferenceKey<?>, Object>();

    /**
     * Stored text of the values whose preference is not registered (yet), by key name.
     */
    private static final Map<String, String> pendingValues = new TreeMap<String, String>();

    /**
     * A listener added twice, or once with its key and once with null, is told twice per change.
     */
    private static final List<Registration> listeners = new ArrayList<Registration>();

    /**
     * initialize replaces this object, so a root obtained earlier keeps showing the previous tree.
     */
    private static PreferenceContainer rootContainer = new PreferenceContainer(ROOT_LABEL);

    private PreferenceService() {
    }

    /**
     * Starts the service for a user: forgets the registered preferences and the previous user's
     * values, and reads the values stored for this user. Listeners stay registered.
     */
    public static void initialize(String userName) {
        synchronized (LOCK) {
            userFile = new File(System.getProperty("user.home"), FILE_PREFIX + userName + FILE_SUFFIX);
            preferences.clear();
            userValues.clear();
            pendingValues.clear();
            // The root is replaced, not cleared, so trees already handed out keep the previous
            // user's containers.
            rootContainer = new PreferenceContainer(ROOT_LABEL);
            if (userFile.isFile()) {
                try {
                    InputStream in = new FileInputStream(userFile);
                    try {
                        // Everything read stays as text until its preference is registered,
                        // because only the declaration gives the type needed to parse it.
                        pendingValues.putAll(read(in));
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // read returns only after the whole file has loaded, so a failure leaves no
                    // stored value and every default applies.
                    LOGGER.error("Cannot read the preferences of " + userName + " from " + userFile + ", default values are used", e);
                }
            }
        }
    }

    /**
     * Registers the preferences of the given containers and adds the containers to the tree of
     * {@link #getRootContainer()}. A container whose label is already used at the same level by an
     * earlier registration is merged into that one. A stored value of a newly registered preference
     * is read now.
     */
    public static void registerPreferences(List<PreferenceContainer> containers) {
        synchronized (LOCK) {
            graftContainers(rootContainer, containers);
        }
    }

    /**
     * @return the root of the preference tree; its children are the registered top containers.
     */
    public static PreferenceContainer getRootContainer() {
        synchronized (LOCK) {
            return rootContainer;
        }
    }

    /**
     * @return the user's value, else the default value; null for a preference that is not
     *         registered and was not set.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(PreferenceKey<T> key) {
        synchronized (LOCK) {
            // The check uses containsKey rather than a null test, because a user value of null
            // over a non-null default is kept and returned as null.
            if (userValues.containsKey(key)) {
                return (T) userValues.get(key);
            }
            return getDefaultValue(key);
        }
    }

    /**
     * @return the declared default value, or null when the preference is not registered.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getDefaultValue(PreferenceKey<T> key) {
        synchronized (LOCK) {
            Preference<T> preference = (Preference<T>) preferences.get(key);
            return preference == null ? null : preference.getDefaultValue();
        }
    }

    /**
     * @return the label the preference is shown with, else the key name.
     */
    public static String getDisplayName(PreferenceKey<?> key) {
        synchronized (LOCK) {
            Preference<?> preference = preferences.get(key);
            // A preference with a null label, or one that is not registered, shows its key name.
            return preference != null && preference.getDisplayLabel() != null ? preference.getDisplayLabel() : key.getName();
        }
    }

    /**
     * Sets the user's value, saves it and tells the listeners of this key and the listeners of
     * every key, if the value changed.
     */
    public static <T> void setValue(PreferenceKey<T> key, T value) {
        T oldValue;
        synchronized (LOCK) {
            // The old value is read before storing, so listeners get the value as it was, defaults
            // included.
            oldValue = getValue(key);
            // A direct set wins over stored text not yet registered, so a later registration
            // cannot overwrite this value.
            pendingValues.remove(key.getName());
            // Nothing changed, so nothing is saved and no listener is told.
            if (!store(key, value)) {
                return;
            }
            save();
        }
        // Listeners are told outside the lock, so a listener that waits on another thread using
        // the service cannot deadlock. The newValue passed on is the given value.
        fire(key, oldValue, value);
    }

    /**
     * @return true when the user's value differs from the default value.
     */
    public static boolean isChanged(PreferenceKey<?> key) {
        synchronized (LOCK) {
            // A value stored while its key was unregistered is kept even when it matches the
            // default registered later, so the comparison is made here.
            return userValues.containsKey(key) && !sameValue(preferences.get(key), userValues.get(key), getDefaultValue(key));
        }
    }

    /**
     * Sets the preference back to its default value.
     */
    public static <T> void reset(PreferenceKey<T> key) {
        // On an unregistered key the default is null, so null becomes the user's value.
        setValue(key, getDefaultValue(key));
    }

    /**
     * Sets every registered preference back to its default value.
     */
    public static void resetAll() {
        // Only registered preferences are reset. User values of unregistered keys and stored text
        // waiting for registration stay.
        List<Change<?>> changes = new ArrayList<Change<?>>();
        synchronized (LOCK) {
            for (Preference<?> preference : preferences.values()) {
                if (userValues.containsKey(preference.getKey())) {
                    // The removed user value becomes the old value. The new value, the default, is
                    // read again when the change is told.
                    changes.add(new Change<Object>(preference, userValues.remove(preference.getKey())));
                }
            }
            if (changes.isEmpty()) {
                // With nothing to reset, there is no save and no event.
                return;
            }
            save();
        }
        for (Change<?> change : changes) {
            change.fire();
        }
    }

    /**
     * @param key the key to listen to, or null to hear of every key
     */
    public static void addPreferenceListener(PreferenceKey<?> key, PreferenceListener listener) {
        synchronized (LOCK) {
            listeners.add(new Registration(key, listener));
        }
    }

    /**
     * Removes every registration of the listener, whatever its key.
     */
    public static void removePreferenceListener(PreferenceListener listener) {
        synchronized (LOCK) {
            // The loop walks backwards, so a removal does not skip the next element. Listeners are
            // matched by identity, not equals.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i).listener == listener) {
                    listeners.remove(i);
                }
            }
        }
    }

    /**
     * Writes the user's values (those that differ from their default) in the text form of the
     * user's file, then closes the stream.
     */
    public static void exportPreferences(OutputStream out) throws IOException {
        Map<String, String> text;
        synchronized (LOCK) {
            // The text is snapshotted under the lock and written outside it, so a slow stream does
            // not block the service.
            text = currentText();
        }
        try {
            write(out, text);
        } finally {
            // The stream is closed even when writing fails, so the caller must not use it
            // afterwards.
            out.close();
        }
    }

    /**
     * Reads values written by {@link #exportPreferences(OutputStream)}, closes the stream, then sets
     * them as {@link #setValue(PreferenceKey, Object)} does. A value that does not parse is skipped;
     * values of preferences not registered now are kept for when they are.
     */
    public static void importPreferences(InputStream in) throws IOException {
        Map<String, String> text;
        try {
            // The stream is read before the lock is taken, so a slow stream does not block the
            // service.
            text = read(in);
        } finally {
            in.close();
        }
        List<Change<?>> changes = new ArrayList<Change<?>>();
        synchronized (LOCK) {
            // File entries are named by string, so preferences are indexed by key name to match
            // them.
            Map<String, Preference<?>> byName = new HashMap<String, Preference<?>>();
            for (Preference<?> preference : preferences.values()) {
                byName.put(preference.getKey().getName(), preference);
            }
            for (Map.Entry<String, String> entry : text.entrySet()) {
                Preference<?> preference = byName.get(entry.getKey());
                if (preference == null) {
                    // The value is kept as text and parsed on registration. It replaces any
                    // earlier stored text of the same name.
                    pendingValues.put(entry.getKey(), entry.getValue());
                } else {
                    Change<?> change = importValue(preference, entry.getValue());
                    if (change != null) {
                        changes.add(change);
                    }
                }
            }
            // The file is saved even when no value changed, because pending text may have been
            // added.
            save();
        }
        for (Change<?> change : changes) {
            change.fire();
        }
    }

    private static <T> Change<T> importValue(Preference<T> preference, String text) {
        T value;
        try {
            value = parse(preference, text);
        } catch (ParseException e) {
            // The current value is left as it was.
            LOGGER.warn("Imported value '" + text + "' of " + preference.getKey() + " is not valid, it is not imported");
            return null;
        }
        // The old value is read before storing, so the change carries the value as it was.
        T oldValue = getValue(preference.getKey());
        return store(preference.getKey(), value) ? new Change<T>(preference, oldValue) : null;
    }

    /**
     * Keeps the value as the user's value, or drops the user's value when it equals the default.
     * Must hold LOCK.
     *
     * @return true when the current value changed
     */
    private static <T> boolean store(PreferenceKey<T> key, T value) {
        // Without a registered preference there is no default to compare with, so the value is
        // always kept as the user's value.
        Preference<?> preference = preferences.get(key);
        T oldValue = getValue(key);
        if (preference != null && sameValue(preference, value, preference.getDefaultValue())) {
            userValues.remove(key);
        } else {
            userValues.put(key, value);
        }
        // A change is judged on the current value before and after, not on what userValues holds.
        // For example, with default 10 and no user value, storing 10 returns false.
        return !sameValue(preference, oldValue, value);
    }

    private static void graftContainers(PreferenceContainer target, List<PreferenceContainer> sources) {
        // Only containers of earlier registrations are merged with, so two containers of the same
        // label inside one declaration stay apart.
        List<PreferenceContainer> earlier = new ArrayList<PreferenceContainer>(target.getContainerChilds());
        for (PreferenceContainer source : sources) {
            PreferenceContainer same = null;
            for (PreferenceContainer candidate : earlier) {
                if (Objects.equals(candidate.getDisplayLabel(), source.getDisplayLabel())) {
                    same = candidate;
                    break;
                }
            }
            if (same != null) {
                earlier.remove(same);
            } else {
                // The tree gets new containers, not the caller's, so the caller's containers keep
                // their own parents and children.
                same = new PreferenceContainer(source.getDisplayLabel());
                target.addChild(same);
            }
            for (Preference<?> preference : source.getPreferenceChilds()) {
                register(preference);
                // addChild ignores the same object twice, so registering the same list again does
                // not list a preference twice.
                same.addChild(preference);
            }
            // Sub-containers merge by the same rule, one level at a time, only with containers
            // under the matched one.
            graftContainers(same, source.getContainerChilds());
        }
    }

    private static <T> void register(Preference<T> preference) {
        PreferenceKey<T> key = preference.getKey();
        preferences.put(key, preference);
        // Stored text is consumed here, so it is parsed only on the first registration of its
        // name.
        String text = pendingValues.remove(key.getName());
        if (text != null) {
            try {
                T value = parse(preference, text);
                // A value equal to the default is not kept, so the next save leaves it out of the
                // file.
                if (!sameValue(preference, value, preference.getDefaultValue())) {
                    userValues.put(key, value);
                }
            } catch (ParseException e) {
                // The text is already removed from pendingValues, so the next save drops it from
                // the file.
                LOGGER.warn("Stored value '" + text + "' of " + key + " is not valid, the default value is used");
            }
        }
    }

    private static <T> T parse(Preference<T> preference, String text) throws ParseException {
        Format format = PreferenceFormatHelper.getFormat(preference);
        if (format == null) {
            throw new ParseException("No format for " + preference.getKey().getPreferenceClass().getName(), 0);
        }
        ParsePosition position = new ParsePosition(0);
        Object value = format.parseObject(text, position);
        // Only a parse that consumed nothing or set an error index is rejected. Text after the
        // parsed part is ignored.
        if (position.getIndex() == 0 || position.getErrorIndex() >= 0) {
            throw new ParseException(text, Math.max(position.getErrorIndex(), 0));
        }
        Class<T> preferenceClass = preference.getKey().getPreferenceClass();
        // A format may parse to null, and null is accepted as a value of any class.
        if (value != null && !preferenceClass.isInstance(value)) {
            throw new ParseException(text, 0);
        }
        return preferenceClass.cast(value);
    }

    /**
     * Equal values, or values of the same text form.
     */
    private static boolean sameValue(Preference<?> preference, Object a, Object b) {
        // deepEquals compares array values by content.
        if (Objects.deepEquals(a, b)) {
            return true;
        }
        if (a == null || b == null || preference == null) {
            return false;
        }
        Format format = PreferenceFormatHelper.getFormat(preference);
        if (format == null) {
            return false;
        }
        try {
            // Values whose formats give the same text count as equal, even when equals says
            // otherwise.
            return format.format(a).equals(format.format(b));
        } catch (RuntimeException e) {
            // A value the format cannot write counts as different.
            return false;
        }
    }

    /**
     * Text of the user's values and of the stored values of unregistered preferences, by key name.
     * Must hold LOCK.
     */
    private static Map<String, String> currentText() {
        // Pending text goes in first, and user values of the same name then replace it.
        Map<String, String> text = new TreeMap<String, String>(pendingValues);
        for (Map.Entry<PreferenceKey<?>, Object> entry : userValues.entrySet()) {
            Preference<?> preference = preferences.get(entry.getKey());
            Format format = preference == null ? null : PreferenceFormatHelper.getFormat(preference);
            if (format == null) {
                LOGGER.warn("No format to store the value of " + entry.getKey() + ", it is not saved");
                // The value is left out of the file but stays in memory for this session.
                continue;
            }
            try {
                text.put(entry.getKey().getName(), format.format(entry.getValue()));
            } catch (RuntimeException e) {
                LOGGER.warn("Value of " + entry.getKey() + " cannot be written, it is not saved", e);
            }
        }
        return text;
    }

    /**
     * Writes the user's file. Must hold LOCK.
     */
    private static void save() {
        // Before initialize there is no file, so changes live only in memory.
        if (userFile == null) {
            return;
        }
        try {
            // The whole file is rewritten on every save, from pending text and user values.
            OutputStream out = new FileOutputStream(userFile);
            try {
                write(out, currentText());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LOGGER.error("Cannot save the user preferences to " + userFile, e);
        }
    }

    private static Map<String, String> read(InputStream in) throws IOException {
        Properties properties = new Properties();
        properties.load(in);
        Map<String, String> text = new TreeMap<String, String>();
        // Every key and value here is a String, because only Strings are ever put in.
        for (String name : properties.stringPropertyNames()) {
            text.put(name, properties.getProperty(name));
        }
        return text;
    }

    private static void write(OutputStream out, Map<String, String> text) throws IOException {
        Properties properties = new Properties();
        properties.putAll(text);
        // Properties.store adds comment lines and escapes special characters, and load in read
        // undoes that escaping.
        properties.store(out, "CHMI user preferences");
    }

    private static <T> void fire(PreferenceKey<T> key, T oldValue, T newValue) {
        List<PreferenceListener> toTell = new ArrayList<PreferenceListener>();
        synchronized (LOCK) {
            for (Registration registration : listeners) {
                // A registration with a null key hears every key.
                if (registration.key == null || registration.key.equals(key)) {
                    toTell.add(registration.listener);
                }
            }
        }
        for (PreferenceListener listener : toTell) {
            // A listener that throws stops the ones after it, and by then the change is already
            // saved.
            listener.preferenceChanged(key, oldValue, newValue);
        }
    }

    private static final class Registration {
        private final PreferenceKey<?> key;

        private final PreferenceListener listener;

        private Registration(PreferenceKey<?> key, PreferenceListener listener) {
            this.key = key;
            this.listener = listener;
        }
    }

    /**
     * A change made under the lock, told to the listeners after it is released.
     */
    private static final class Change<T> {
        private final Preference<T> preference;

        private final T oldValue;

        @SuppressWarnings("unchecked")
        private Change(Preference<?> preference, Object oldValue) {
            // The old value was stored under this preference's key, so it has the key's class.
            this.preference = (Preference<T>) preference;
            this.oldValue = (T) oldValue;
        }

        private void fire() {
            // The new value is read now, outside the lock, so listeners see any change another
            // thread made in between.
            PreferenceService.fire(preference.getKey(), oldValue, getValue(preference.getKey()));
        }
    }
}
