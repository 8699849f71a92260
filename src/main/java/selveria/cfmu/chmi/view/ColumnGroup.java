package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A titled group of table columns, shown by a {@link GroupableTableHeader} as one header cell that
 * spans the headers of its columns.
 */
public class ColumnGroup {

    private final String text;
    private final List<TableColumn> columns = new ArrayList<TableColumn>();
    private final TableCellRenderer renderer;

    /**
     * @param text the title shown over the grouped columns
     */
    public ColumnGroup(final String text) {
        this.text = text;
        // One renderer per group, reused every time its header cell is painted.
        this.renderer = new DefaultTableCellRenderer() {
            private static final long serialVersionUID = -2736424510377263711L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                    final boolean hasFocus, final int row, final int column) {
                // Takes colours and font from the table header so the group cell matches the
                // column headers. Without a table the renderer defaults stay.
                final JTableHeader header = table != null ? table.getTableHeader() : null;
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
                setHorizontalAlignment(JLabel.CENTER);
                setText(value == null ? "" : value.toString());
                // The look-and-feel border for header cells, set on every call so the group cell
                // is framed like the others.
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };
    }

    /**
     * Adds a column to the group. Grouped columns are expected to stand side by side.
     */
    public void add(final TableColumn column) {
        columns.add(column);
    }

    public String getText() {
        return text;
    }

    public boolean contains(final TableColumn column) {
        // TableColumn keeps Object's equals, so this matches only the very column object that was
        // added.
        return columns.contains(column);
    }

    public TableCellRenderer getHeaderRenderer() {
        return renderer;
    }
}
