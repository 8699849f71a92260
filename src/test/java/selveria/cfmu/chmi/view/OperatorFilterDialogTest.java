/*
 * Filters a one-column string table through the operator filter dialog and then cancels the
 * filter. The dialog's own table lists the filtered model's columns, and the test edits its
 * operator and value cells directly before pressing Apply. Apply narrows the rows and sets the
 * filter description; Cancel brings back every row and clears the description.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;

import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class OperatorFilterDialogTest {

    @Test
    void applyFiltersTheTableAndCancelRestoresIt() throws Exception {
        // Common preferences are registered before anything is built on the event thread.
        PreferenceService.registerPreferences(CommonPreferences.getPreferences());
        SwingUtilities.invokeAndWait(() -> {
            StringTableModel filtered = new StringTableModel("Name", new JTable(), true);
            filtered.setContent(new String[] {"ALPHA", "BETA", "ALBERT"});
            OperatorFilterDialog dialog = new OperatorFilterDialog(null, null, filtered);

            // Row 0 of the filter table stands for the "Name" column: column 0 holds the column
            // name, column 1 the operator and column 2 the operand.
            TableModel filters = find(dialog.getContentPane(), JTable.class).getModel();
            assertEquals("Name", filters.getValueAt(0, 0));
            filters.setValueAt(TableColumnFilterOperator.PREFIX, 0, 1);
            filters.setValueAt("al", 0, 2);
            button(dialog, "Apply").doClick();
            // The prefix "al" keeps ALPHA and ALBERT and drops BETA, so 2 of the 3 rows remain
            // even though the operand is lower case and the values are upper case.
            assertEquals(2, filtered.getRowCount());
            assertEquals(" ['Name' " + TableColumnFilterOperator.PREFIX.getDescription() + " 'al']",
                    OperatorFilterTableModel.getFilterDescription(filtered));

            // Cancel drops the applied filter: all 3 rows come back and the description becomes
            // empty.
            button(dialog, "Cancel").doClick();
            assertEquals(3, filtered.getRowCount());
            assertEquals("", OperatorFilterTableModel.getFilterDescription(filtered));
        });
    }

    /**
     * Finds the first button anywhere under the container whose label equals the text.
     */
    private static AbstractButton button(Container container, String text) {
        return find(container, AbstractButton.class, b -> text.equals(b.getText()));
    }
}
