/*
 * Lays out and paints a GroupableTableHeader in two bands. The top band holds the group cells, and
 * its height is the tallest group title. Grouped column titles sit below that band, while
 * ungrouped columns span both bands. paint, getPreferredSize and getColumnGroupBounds all walk the
 * column model left to right, summing column widths for x and asking the header for each column's
 * group. This keeps group rectangles aligned with the columns they cover. Renderers are stamped
 * through the inherited rendererPane.
 */
package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a {@link GroupableTableHeader}: the cell of each column group on the top row over its
 * columns, the titles of grouped columns below it, and the titles of the other columns over the
 * full height.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {

    /**
     * @return the bounds, in header coordinates, of the group cells as they are painted, in column
     *         order; empty when the header has no group
     */
    public List<Rectangle> getColumnGroupBounds() {
        // The bounds are laid out afresh on each call, so they follow the current column widths.
        return new ArrayList<Rectangle>(layoutGroups().values());
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        // The cast requires a GroupableTableHeader; another header class gets a ClassCastException
        // here.
        final GroupableTableHeader groupHeader = (GroupableTableHeader) header;
        final TableColumnModel columnModel = header.getColumnModel();
        // This is 0 when no column is grouped, and then every title spans the full height.
        final int groupHeight = getGroupHeight();
        final int height = header.getHeight();
        final Rectangle clip = g.getClipBounds();
        int x = 0;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            final TableColumn column = columnModel.getColumn(i);
            final int width = column.getWidth();
            final boolean grouped = groupHeader.getColumnGroup(column) != null;
            // For a header 40 high with a group band of 18, a grouped title is drawn at y 18 with
            // height 22, and an ungrouped one at y 0 with height 40.
            final Rectangle cell = grouped
                    ? new Rectangle(x, groupHeight, width, height - groupHeight)
                    : new Rectangle(x, 0, width, height);
            // getClipBounds gives null when no clip is set, and then every cell is painted.
            if (clip == null || cell.intersects(clip)) {
                paintCell(g, getRenderer(column), column.getHeaderValue(), i, cell);
            }
            x += width;
        }
        // Group cells go on the top band after the column titles, over the columns that
        // layoutGroups spans.
        for (final Map.Entry<ColumnGroup, Rectangle> entry : layoutGroups().entrySet()) {
            if (clip == null || entry.getValue().intersects(clip)) {
                paintCell(g, entry.getKey().getHeaderRenderer(), entry.getKey().getText(), -1, entry.getValue());
            }
        }
        // Drops the renderer components stamped during painting so the pane does not keep them.
        rendererPane.removeAll();
    }

    @Override
    public Dimension getPreferredSize(final JComponent c) {
        // The widths are summed in a long so many wide columns cannot overflow int; the sum is
        // clamped back at the next step.
        long width = 0;
        final TableColumnModel columnModel = header.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            width += columnModel.getColumn(i).getPreferredWidth();
        }
        width = Math.min(width, Integer.MAX_VALUE);
        // The preferred height is the tallest column title plus the group band.
        return new Dimension((int) width, getColumnHeight() + getGroupHeight());
    }

    /**
     * One rectangle per group, from the first to the last of its columns, on the top row.
     */
    private Map<ColumnGroup, Rectangle> layoutGroups() {
        final GroupableTableHeader groupHeader = (GroupableTableHeader) header;
        final TableColumnModel columnModel = header.getColumnModel();
        final int groupHeight = getGroupHeight();
        // The map is insertion-ordered, so groups come out in the order of their first column.
        final Map<ColumnGroup, Rectangle> bounds = new LinkedHashMap<ColumnGroup, Rectangle>();
        int x = 0;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            final TableColumn column = columnModel.getColumn(i);
            final ColumnGroup group = groupHeader.getColumnGroup(column);
            if (group != null) {
                final Rectangle cell = new Rectangle(x, 0, column.getWidth(), groupHeight);
                final Rectangle known = bounds.get(group);
                // The union spans a group's columns: cells at x 0 width 50 and x 50 width 30 give
                // x 0 width 80. If the group's columns are not side by side, the union also covers
                // the columns between them.
                bounds.put(group, known == null ? cell : known.union(cell));
            }
            // x advances for every column, grouped or not, so group cells line up with the column
            // titles.
            x += column.getWidth();
        }
        return bounds;
    }

    /** The height of the tallest column title. */
    private int getColumnHeight() {
        int height = 0;
        final TableColumnModel columnModel = header.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            final TableColumn column = columnModel.getColumn(i);
            height = Math.max(height, getPreferredHeight(getRenderer(column), column.getHeaderValue(), i));
        }
        return height;
    }

    /** The height of the tallest group title, 0 when the header has no group. */
    private int getGroupHeight() {
        final GroupableTableHeader groupHeader = (GroupableTableHeader) header;
        final TableColumnModel columnModel = header.getColumnModel();
        int height = 0;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            final ColumnGroup group = groupHeader.getColumnGroup(columnModel.getColumn(i));
            if (group != null) {
                height = Math.max(height, getPreferredHeight(group.getHeaderRenderer(), group.getText(), -1));
            }
        }
        return height;
    }

    private TableCellRenderer getRenderer(final TableColumn column) {
        final TableCellRenderer renderer = column.getHeaderRenderer();
        return renderer != null ? renderer : header.getDefaultRenderer();
    }

    private int getPreferredHeight(final TableCellRenderer renderer, final Object value, final int column) {
        final JTable table = header.getTable();
        // With no table yet attached, heights count as 0, and paintCell draws nothing for the same
        // reason.
        if (table == null || renderer == null) {
            return 0;
        }
        // Header cells have no row, so the row passed is -1; group cells also pass -1 as the
        // column.
        return renderer.getTableCellRendererComponent(table, value, false, false, -1, column).getPreferredSize().height;
    }

    private void paintCell(final Graphics g, final TableCellRenderer renderer, final Object value, final int column,
            final Rectangle cell) {
        final JTable table = header.getTable();
        if (table == null || renderer == null) {
            return;
        }
        final Component component = renderer.getTableCellRendererComponent(table, value, false, false, -1, column);
        // The final true has the pane validate the component before it is painted at the cell's
        // bounds.
        rendererPane.paintComponent(g, component, header, cell.x, cell.y, cell.width, cell.height, true);
    }
}
