/*
 * Picks, for each value cell of the preference table, a renderer that fits the value and lets it
 * draw the cell. A bare Boolean goes straight to a check box; any other value is taken to be a
 * Preference, selectDelegate chooses a renderer from the preference's own renderer or its key's
 * class, and that renderer draws the preference's value rather than the Preference itself. The
 * chosen renderer is kept in a field between calls.
 */
package selveria.cfmu.chmi.preference.renderer;

import selveria.cfmu.chmi.preference.Preference;
import selveria.cfmu.chmi.preference.format.PreferenceFormatHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * In the Preference Management Tool Table, the renderer is used to display the
 * value of a {@link Preference}.
 * <p>
 * It delegates the rendering to a type specific renderer according to the {@link Preference#getKey()}'s
 * preference's class.
 *
 */
public class PreferenceValueDelegatorRenderer
   implements TableCellRenderer {
    /**
     * Replaced on every render call, so it holds only the renderer of the cell drawn last; a new
     * renderer object is created each time unless the preference supplies its own.
     */
    private TableCellRenderer delegate;

    public PreferenceValueDelegatorRenderer() {
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(
                                                   JTable        table,
                                                   Object        value,
                                                   boolean       isSelected,
                                                   boolean       hasFocus,
                                                   int           row,
                                                   int           column) {
                                                       if (value instanceof Boolean) {
                                                           // Boolean values are always displayed as a checkbox
                                                           delegate = new BooleanPreferenceRenderer();

                                                           return delegate.getTableCellRendererComponent(table,
                                                                                                         value,
                                                                                                         isSelected,
                                                                                                         hasFocus,
                                                                                                         row,
                                                                                                         column);
                                                       }
                                                       else {
                                                           // A value that is neither a Boolean nor a Preference
                                                           // makes this cast throw ClassCastException; a null
                                                           // value passes the cast and fails in selectDelegate
                                                           // with a NullPointerException on getKey().
                                                           selectDelegate((Preference) value);

                                                           // The delegate receives the Preference's value, not
                                                           // the Preference, so a Color preference, for
                                                           // example, reaches ColorPreferenceRenderer as the
                                                           // Color object.
                                                           return delegate.getTableCellRendererComponent(table,
                                                                                                         ((Preference) value).getValue(),
                                                                                                         isSelected,
                                                                                                         hasFocus,
                                                                                                         row,
                                                                                                         column);
                                                       }
                                                   }

    /**
     * Select the appropriate delegate according to the {@link Preference}.
     *
     * @param preference the <code>Preference</code> to render.
     */
    private <T> void selectDelegate(Preference<T> preference) {

        Class<T> preferenceClass = preference.getKey().getPreferenceClass();

        // The format is looked up before the branches; only the fallback
        // PreferenceFormatCellRenderer receives it.
        Format format = PreferenceFormatHelper.getFormat(preference);

        TableCellRenderer tableCellRenderer = preference.getSpecificTableCellRenderer();

        // Order matters: a renderer supplied by the preference wins over the class-based choices,
        // which compare the exact class with ==, so a subclass of Font or Color falls through to
        // the format renderer.
        if (tableCellRenderer != null) {
            delegate = tableCellRenderer;
        }
        else if (preferenceClass == Font.class) {
            delegate = new FontPreferenceRenderer();
        }
        else if (preferenceClass == Color.class) {
            delegate = new ColorPreferenceRenderer();
        }
        else if(preferenceClass == Boolean.class) {
            delegate = new BooleanPreferenceRenderer();
        }
        else {
            delegate = new PreferenceFormatCellRenderer(format);
        }
    }
}
