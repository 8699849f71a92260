package selveria.cfmu.chmi.preference.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Check box editor of a Boolean preference, laid out like renderer/BooleanPreferenceRenderer. A
 * click toggles the value and ends the edit, so the value is committed at once.
 */
public class BooleanPreferenceEditor extends DefaultCellEditor {

    private static final long serialVersionUID = -4470994985472566383L;

    public BooleanPreferenceEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A preference with no value yet is edited as false, so the first click sets it to true.
        Component c = super.getTableCellEditorComponent(table, value == null ? Boolean.FALSE : value, isSelected, row, column);
        // The selection colours are used whatever isSelected says, so the box matches the
        // highlighted row while it is edited.
        c.setForeground(table.getSelectionForeground());
        c.setBackground(table.getSelectionBackground());
        return c;
    }
}
