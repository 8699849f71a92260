package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * Maps a row index to its column indexes and the preferred height of each cell when it was
     * last rendered.
     */
    private final Map<Integer, Map<Integer, Integer>> cellHeights = new HashMap<Integer, Map<Integer, Integer>>();

    public MultilineTableCellRenderer() {
        // Lines break only at "\n", not at the column edge.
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

        // The row follows the number of lines of its tallest cell: a cell of three lines makes its row
        // three lines high, and a row whose values shrink back to one line returns to the table's
        // row height.
        setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
        Map<Integer, Integer> rowCells = cellHeights.get(row);
        if (rowCells == null) {
            rowCells = new HashMap<Integer, Integer>();
            cellHeights.put(row, rowCells);
        }
        rowCells.put(column, getPreferredSize().height);
        // Starting from the table's row height keeps every row at least that high.
        int height = table.getRowHeight();
        for (final int cellHeight : rowCells.values()) {
            height = Math.max(height, cellHeight);
        }
        // setRowHeight repaints the row, which renders these cells again. Setting the height only
        // when it changes keeps that from repeating endlessly.
        if (table.getRowHeight(row) != height) {
            table.setRowHeight(row, height);
        }
        return this;
    }
}
