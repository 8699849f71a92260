/*
 * Checks that preparing a cell with the multi-line renderer sets its row's height to fit the text.
 * Three lines must take at least three font heights, one line less than two, and a row shrinks
 * back to the one-line height once its value loses its extra lines.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class MultilineTableCellRendererTest {

    @Test
    void rowGrowsToShowEveryLineAndShrinksBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(new DefaultTableModel(new Object[][] {{"LFPGZQZX\nEGLLZQZX\nEDDFZQZX"}, {"LFPGZQZX"}},
                    new Object[] {"Originator"}));
            MultilineTableCellRenderer renderer = new MultilineTableCellRenderer();

            // Row heights change only as a side effect of prepareRenderer, so both rows are
            // prepared before either height is read.
            table.prepareRenderer(renderer, 0, 0);
            table.prepareRenderer(renderer, 1, 0);
            int single = table.getRowHeight(1);
            assertTrue(single < 2 * renderer.getFontMetrics(table.getFont()).getHeight());
            assertTrue(table.getRowHeight(0) >= 3 * renderer.getFontMetrics(table.getFont()).getHeight());

            // Replacing the three-line value with one line and preparing again must bring row 0
            // back to exactly the height of row 1.
            table.setValueAt("LFPGZQZX", 0, 0);
            table.prepareRenderer(renderer, 0, 0);
            assertEquals(single, table.getRowHeight(0));
        });
    }
}
