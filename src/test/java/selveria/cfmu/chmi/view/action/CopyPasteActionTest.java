/*
 * Copies the second row of a one-column sortable table and pastes it over the third row. The copy
 * puts the row's name on the system clipboard as text and registers the row's class as a clipboard
 * flavour. The paste action is limited to that class and replaces the selected row with an equal
 * but separate object. Everything runs inside one event-thread task, so the selection, copy and
 * paste happen in that order.
 */
package selveria.cfmu.chmi.view.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.view.ChmiClipboard;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CopyPasteActionTest {

    /** The clipboard carries the rows serialized, as model objects are. */
    static class Row extends ComplexModelObject implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The only state: it is both the table's single cell value and the basis of equality.
         */
        final String name;

        Row(String name) {
            this.name = name;
        }

        /**
         * Equality by name lets the pasted copy equal the original while being a different
         * instance, which the final assertions rely on.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof Row && ((Row) obj).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    @Test
    void copyRowTwoAndPasteOverRowThree() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable();
            // The anonymous model maps every row to its name for the single "Name" column.
            ChmiSortableTableModel<Row> model = new ChmiSortableTableModel<Row>(
                    new TableColumnConfigurator<?>[] {new TableColumnConfigurator<String>("Name", String.class)}, table) {
                private static final long serialVersionUID = 1L;

                @Override
                protected <F> F getValueAt(Row row, int column, Class<F> columnClass) {
                    return columnClass.cast(row.name);
                }
            };
            model.setEditable(true);
            // Visible rows 0 to 3 hold A, B, C and D.
            model.setContent(new Row[] {new Row("A"), new Row("B"), new Row("C"), new Row("D")});

            // Selecting row 1 copies "B".
            table.setRowSelectionInterval(1, 1);
            new CopyAction<Row>(model, null).actionPerformed(null);
            try {
                // The text form of a copy is one line per row, each ending in a newline, so one
                // row gives "B\n".
                assertEquals("B\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            } catch (Exception e) {
                throw new AssertionError(e);
            }

            table.setRowSelectionInterval(2, 2);
            // The allowed flavours are narrowed to Row, the class the copy registered, so the
            // clipboard content is accepted.
            PasteAction<Row> paste = new PasteAction<Row>(model, null) {
                private static final long serialVersionUID = 1L;

                @Override
                protected List<Class<? extends ComplexModelObject>> getAllowedFlavours() {
                    return Collections.<Class<? extends ComplexModelObject>>singletonList(Row.class);
                }
            };
            assertTrue(paste.isEnabled());
            paste.actionPerformed(null);

            // Only row 2 changes: C becomes B, and A, B and D stay in place.
            assertArrayEquals(new Object[] {"A", "B", "B", "D"},
                    new Object[] {model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0), model.getValueAt(3, 0)});
            // Row 1 and row 2 are equal by name but must be two distinct objects.
            assertNotSame(model.getObjectAtVisibleRow(1), model.getObjectAtVisibleRow(2));
            // The single copy leaves exactly one registered flavour.
            assertEquals(1, ChmiClipboard.getFlavours().size());
        });
    }
}
