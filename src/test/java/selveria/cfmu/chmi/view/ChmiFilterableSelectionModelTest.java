/*
 * Puts a filtering selection model on a one-column string table and checks the resulting
 * selection. The rule admits a row only when nothing is selected or its first letter matches that
 * of the first selected row.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChmiFilterableSelectionModelTest {

    @Test
    void rowsRefusedByTheFilterAreNotSelected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable();
            StringTableModel model = new StringTableModel("Id", table, false);
            model.setContent(new String[] {"A1", "B1", "A2", "A3"});
            // Only ids of the letter of the rows already selected may be added.
            table.setSelectionModel(new ChmiFilterableSelectionModel<String>(model,
                    (row, selected) -> selected.isEmpty() || selected.get(0).charAt(0) == row.charAt(0)));

            table.setRowSelectionInterval(0, 0);
            // B1 starts with a different letter from A1, so row 1 is refused, while rows 2 and 3
            // (A2, A3) are then added.
            table.addRowSelectionInterval(1, 1);
            table.addRowSelectionInterval(2, 3);
            assertArrayEquals(new int[] {0, 2, 3}, table.getSelectedRows());

            // An interval holding a refused row is refused as a whole.
            table.clearSelection();
            table.setRowSelectionInterval(2, 2);
            // Rows 0 and 1 are A1 and B1. Against the selected A2, B1 is refused, so A1 is dropped
            // with it and only row 2 stays.
            table.addRowSelectionInterval(0, 1);
            assertArrayEquals(new int[] {2}, table.getSelectedRows());
        });
    }
}
