package selveria.cfmu.chmi.preference.renderer;

import selveria.cfmu.chmi.preference.format.FontFormat;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a font preference as its text form, written in that font's family and style at the table's
 * size so that it fits the row.
 */
public class FontPreferenceRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 5032185626432383094L;

    private final FontFormat format = new FontFormat();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, format.format(value), isSelected, hasFocus, row, column);
        if (value instanceof Font) {
            // Only the size is replaced, from the table font. For example, a 36-point font is
            // shown at the table's 12, so the row height still fits it. Other values keep the
            // table font set by the superclass call.
            setFont(((Font) value).deriveFont(table.getFont().getSize2D()));
        }
        return this;
    }
}
