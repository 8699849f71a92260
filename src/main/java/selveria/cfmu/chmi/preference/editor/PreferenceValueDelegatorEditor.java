/*
 * Acts as the single table cell editor for preference values: on each edit it picks a concrete
 * editor from the edited Preference and forwards the editing calls to it. The delegate field is
 * null until the first getTableCellEditorComponent call, so the forwarding methods rely on that
 * call coming first. That call stores the preference, builds the delegate through selectDelegate
 * and hands the delegate the preference's raw value. Listeners are kept locally and moved from
 * each old delegate to the new one. getCellEditorValue writes the delegate's value to
 * PreferenceService under the preference key and returns the Preference object itself.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.preference.Preference;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.TowerIdentifier;
import selveria.cfmu.chmi.preference.format.ColorFormat;
import selveria.cfmu.chmi.preference.format.FontFormat;
import selveria.cfmu.chmi.preference.format.PreferenceFormatHelper;
import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.preference.model.Directory;
import selveria.cfmu.chmi.preference.model.RegularFile;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.FormatListCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.Format;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Manager for preference value editor component, delegate to the effective editor component.
 */
public class PreferenceValueDelegatorEditor implements TableCellEditor {

    /**
     * Listeners registered on this editor, kept so they can be detached from a replaced delegate
     * and reattached to the next one.
     */
    private final List<CellEditorListener> listeners = new ArrayList<CellEditorListener>();
    private final JDialog prefDialog;
    /**
     * Editor for the preference now being edited; replaced on every getTableCellEditorComponent
     * call.
     */
    private TableCellEditor delegate;
    /**
     * Preference last passed in as the cell value; getCellEditorValue reads its key.
     */
    private Preference preference;

    /**
     * Constructor.
     *
     * @param prefDialog dialog containing the table this editor is for
     */
    public PreferenceValueDelegatorEditor(JDialog prefDialog) {
        this.prefDialog = prefDialog;
    }

    public void addCellEditorListener(CellEditorListener l) {
        listeners.add(l);
        // Also registered on the current delegate so that events from the ongoing edit reach it.
        delegate.addCellEditorListener(l);
    }

    public void cancelCellEditing() {
        delegate.cancelCellEditing();
    }

    public Object getCellEditorValue() {
        // Each read stores the edited value in PreferenceService, so the table receives the
        // Preference wrapper rather than the edited value.
        PreferenceService.setValue(preference.getKey(), delegate.getCellEditorValue());
        return preference;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell value must be a Preference; any other type makes this cast throw
        // ClassCastException.
        preference = (Preference) value;
        selectDelegate(preference);
        // The delegate edits the preference's value, not the Preference wrapper.
        return delegate.getTableCellEditorComponent(table, preference.getValue(), isSelected, row, column);
    }

    public boolean isCellEditable(EventObject anEvent) {
        // Not delegated, so this works before any delegate exists.
        return true;
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listeners.remove(l);
        delegate.removeCellEditorListener(l);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return delegate.shouldSelectCell(anEvent);
    }

    public boolean stopCellEditing() {
        return delegate.stopCellEditing();
    }

    private <T> void selectDelegate(Preference<T> preference) {
        // Detaches the shared listeners from the previous delegate so it no longer fires events
        // into them.
        if (delegate != null) {
            for (CellEditorListener listener : listeners) {
                delegate.removeCellEditorListener(listener);
            }
        }
        final Class<T> preferenceClass = preference.getKey().getPreferenceClass();
        final Format format = PreferenceFormatHelper.getFormat(preference);
        // The order of checks matters: an editor specific to the preference wins, then a fixed
        // list of allowed values shown in a combo box, then a type-based editor, then a plain
        // formatted text field.
        if (preference.getSpecificTableCellEditor() != null) {
            delegate = preference.getSpecificTableCellEditor();
        } else if (preference.getPossibleValues() != null) {
            final JComboBox<T> cbox = new JComboBox<T>(preference.getPossibleValues());
            cbox.setRenderer(new FormatListCellRenderer(format));
            delegate = new CfmuDefaultEditor(cbox);
        } else if (preferenceClass == Font.class) {
            // Font, Color, Rectangle and the other custom types get a formatted text field paired
            // with a customiser opened over prefDialog; the boolean argument differs per type.
            delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(new FontFormat()), true, false),
                    new FontChooserCustomiser(), false, prefDialog);
        } else if (preferenceClass == Color.class) {
            delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(new ColorFormat()), true, false),
                    new ColorChooserCustomiser(), true, prefDialog);
        } else if (preferenceClass == Rectangle.class) {
            delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(format), true, false),
                    new RectangleCustomiser(), true, prefDialog);
        } else if (preferenceClass == TowerIdentifier.class) {
            delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(format), true, false),
                    new IdentifierChooserCustomizer(), false, prefDialog);
        } else if (preferenceClass == TrafficCountPilingOrder.class) {
            delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(format), true, false),
                    new CountPilingOrderEditor(), false, prefDialog);
        } else if (preferenceClass == AddressId.class) {
            delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(format), true, false),
                    new AddressIdCustomizer(), false, prefDialog);
        }  else if (preferenceClass == RegularFile.class) {
                delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(format), true, false),
                        new FileChooserCustomiser(), true, prefDialog);
        }  else if (preferenceClass == Directory.class) {
                delegate = new CustomizerTableCellEditor(new CfmuDefaultEditor(new JFormattedTextField(format), true, false),
                        new DirectoryChooserCustomiser(), true, prefDialog);
        } else if ((preferenceClass == Boolean.class) || (preferenceClass == boolean.class)) {
            delegate = new BooleanPreferenceEditor();
        } else {
            // Fallback: a text field that parses and formats with the Format from
            // PreferenceFormatHelper.
            delegate = new CfmuDefaultEditor(new JFormattedTextField(format), true, false);
        }
        // Reattaches every stored listener so they keep receiving events across edits.
        for (CellEditorListener listener : listeners) {
            delegate.addCellEditorListener(listener);
        }
    }

}
