/*
 * Builds a three-column table whose grouped header spans columns 1 and 2, shows it in a frame, and
 * checks the group band's position and size. It then checks that a click on the band leaves
 * sorting alone while a click below it sorts column 1. All Swing work runs inside one
 * invokeAndWait, and the frame is disposed in finally so a failed assertion leaves no window open.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

class GroupableTableHeaderTest {

    @Test
    void groupCellSpansItsColumnsAndDoesNotSort() throws Exception {
        // MouseEvent is set up here, before any window shows: its set-up takes the toolkit lock, and the
        // toolkit thread waits for it while holding that lock when the pointer enters a new window.
        Class.forName(MouseEvent.class.getName());
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable();
            MultiStringTableModel<String[]> model = new MultiStringTableModel<String[]>(new String[] {"Time", "Id", "Level"}, table, true) {
                private static final long serialVersionUID = 1L;

                @Override
                protected <F> F getValueAt(String[] row, int column, Class<F> columnClass) {
                    // Row arrays hold the cell values directly; the cast fits them to the generic
                    // return type.
                    return columnClass.cast(row[column]);
                }
            };
            // Column 1 holds B then A, so an ascending sort of it shows whether a sort took place.
            model.setContent(new String[][] {{"10", "B", "1"}, {"11", "A", "2"}});
            TableColumnModel columns = table.getColumnModel();
            GroupableTableHeader header = new GroupableTableHeader(columns);
            ColumnGroup group = new ColumnGroup("NM Profile");
            group.add(columns.getColumn(1));
            group.add(columns.getColumn(2));
            header.addColumnGroup(group);
            ChmiSortableTableHeaderListener listener = new ChmiSortableTableHeaderListener(model);
            header.addMouseListener(listener);
            table.setTableHeader(header);

            JFrame frame = new JFrame();
            frame.add(new JScrollPane(table));
            frame.setSize(300, 200);
            frame.setVisible(true);
            try {
                // Bounds are read only after the frame has been shown, so the header has been laid
                // out and has real sizes.
                List<Rectangle> bounds = ((GroupableTableHeaderUI) header.getUI()).getColumnGroupBounds();
                assertEquals(1, bounds.size());
                Rectangle band = bounds.get(0);
                // The band starts where column 0 ends, is as wide as the two grouped columns, and
                // is lower than the header, leaving room for the column cells beneath.
                assertEquals(columns.getColumn(0).getWidth(), band.x);
                assertEquals(columns.getColumn(1).getWidth() + columns.getColumn(2).getWidth(), band.width);
                assertTrue(band.height > 0 && band.height < header.getHeight());

                // A click near the top of the band hits the group cell, which leaves column 1
                // unsorted.
                listener.mouseClicked(click(header, band.x + 5, band.y + 2));
                assertEquals(ChmiSortableTableModel.SortingOrder.NONE, model.getSortingOrder(1));

                // y = band.height + 2 falls just below the band, on column 1's own cell, so the
                // click sorts it ascending and A moves to the first row.
                listener.mouseClicked(click(header, band.x + 5, band.height + 2));
                assertEquals(ChmiSortableTableModel.SortingOrder.INC, model.getSortingOrder(1));
                assertEquals("A", table.getValueAt(0, 1));
            } finally {
                frame.dispose();
            }
        });
    }

    /**
     * Builds a single left click at x, y on the header; the test hands it straight to the listener
     * rather than posting it.
     */
    private static MouseEvent click(java.awt.Component source, int x, int y) {
        return new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
    }
}
