package selveria.cfmu.chmi.preference;

import java.text.Format;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Declaration of one preference: its key, default value, the label and description shown in the
 * preference dialog, and how the dialog treats it. The current value is kept by
 * {@link PreferenceService}, not here.
 *
 * @param <T> the class of the preference value
 */
public class Preference<T> {

    private final PreferenceKey<T> key;

    private final T defaultValue;

    private final String displayLabel;

    private final String description;

    private final boolean systemProperty;

    private final boolean visible;

    private final boolean editable;

    /**
     * This is not final, because setPossibleValues may replace it after construction.
     */
    private T[] possibleValues;

    /**
     * PreferenceService parses and writes this preference's stored text through the format chosen
     * for it. A format that no longer reads an old stored text makes that value fall back to the
     * default.
     */
    private Format specificFormat;

    /**
     * @param key the key the value is stored under
     * @param defaultValue the value used until the user sets another one; may be null
     * @param displayLabel the label shown in the preference table
     * @param description the help text shown under the preference table
     * @param systemProperty shown only while the dialog's "system properties" toggle is on
     * @param visible shown in the preference dialog at all
     * @param editable the value can be changed in the preference dialog
     * @param applicationState set on the values the application also writes itself (window
     *        positions, panel ordering, profile filters); nothing reads it
     * @param persistent set on every preference; nothing reads it
     */
    public Preference(PreferenceKey<T> key, T defaultValue, String displayLabel, String description, boolean systemProperty, boolean visible,
            boolean editable, boolean applicationState, boolean persistent) {
        // possibleValues and specificFormat are not constructor arguments. They start null,
        // meaning a free value and the value class's format.
        this.key = key;
        this.defaultValue = defaultValue;
        this.displayLabel = displayLabel;
        this.description = description;
        this.systemProperty = systemProperty;
        this.visible = visible;
        this.editable = editable;
    }

    public PreferenceKey<T> getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * @return the current value, as {@link PreferenceService#getValue(PreferenceKey)} gives it.
     */
    public T getValue() {
        // The value is looked up on each call, not cached, so a value set through
        // PreferenceService shows here at once. Before this preference is registered, the result
        // is the user's value or null, never defaultValue.
        return PreferenceService.getValue(key);
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSystemProperty() {
        return systemProperty;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * @return the only values the dialog offers (in a combo box), or null for a free value.
     */
    public T[] getPossibleValues() {
        return possibleValues;
    }

    /**
     * The array is kept as given, not copied.
     */
    public void setPossibleValues(T[] possibleValues) {
        this.possibleValues = possibleValues;
    }

    /**
     * @return the format of this preference's values, or null to use the default format of the
     *         value class (see format/PreferenceFormatHelper).
     */
    public Format getSpecificFormat() {
        return specificFormat;
    }

    public void setSpecificFormat(Format specificFormat) {
        this.specificFormat = specificFormat;
    }

    /**
     * @return null: no preference has an editor of its own, the dialog chooses one from the value
     *         class.
     */
    public TableCellEditor getSpecificTableCellEditor() {
        return null;
    }

    /**
     * @return null: no preference has a renderer of its own, the dialog chooses one from the value
     *         class.
     */
    public TableCellRenderer getSpecificTableCellRenderer() {
        return null;
    }

    @Override
    public String toString() {
        // This shows the key name, not the display label.
        return key.getName();
    }
}
