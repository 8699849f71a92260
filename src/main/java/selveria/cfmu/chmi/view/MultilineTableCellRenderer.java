package selveria.cfmu.chmi.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a text cell on as many lines as the value holds ("\n" separated), and makes the row tall
 * enough to show every line. A row is never made lower than the table's own row height.
 */
public class MultilineTableCellRenderer extends JTextArea implements TableCellRenderer {

    private static final long serialVersionUID = 2046286613592183437L;

    private static final Border NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

    public MultilineTableCellRenderer() {
        setLineWrap(false);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        setFont(table.getFont());
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : NO_FOCUS_BORDER);
        setText(value == null ? "" : value.toString());

        // The row follows the number of lines of this cell: a cell of three lines makes its row
        // three lines high, and a row whose value shrinks back to one line returns to the table's
        // row height.
        setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
        final int height = Math.max(getPreferredSize().height, table.getRowHeight());
        if (table.getRowHeight(row) != height) {
            table.setRowHeight(row, height);
        }
        return this;
    }
}
