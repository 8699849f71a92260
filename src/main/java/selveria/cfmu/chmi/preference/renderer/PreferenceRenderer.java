package selveria.cfmu.chmi.preference.renderer;

import selveria.cfmu.chmi.preference.Preference;
import selveria.cfmu.chmi.view.ChmiTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of every column of the preference table: the wrapped renderer draws the cell, and the
 * whole row is drawn disabled when its preference cannot be edited.
 */
public class PreferenceRenderer implements TableCellRenderer {

    private final TableCellRenderer delegate;

    public PreferenceRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The renderer components are shared by all rows, so the state is set on every call.
        boolean editable = true;
        // The row check covers a repaint that arrives while the model is changing. Rows out of
        // range, rows that are not preferences and other models are drawn enabled.
        if (table.getModel() instanceof ChmiTableModel && row >= 0 && row < table.getModel().getRowCount()) {
            Object rowObject = ((ChmiTableModel<?>) table.getModel()).getObjectAtVisibleRow(row);
            if (rowObject instanceof Preference) {
                editable = ((Preference<?>) rowObject).isEditable();
            }
        }
        // This is set on every call, so a disabled row does not leave the shared component
        // disabled for the next row.
        c.setEnabled(editable);
        return c;
    }
}
