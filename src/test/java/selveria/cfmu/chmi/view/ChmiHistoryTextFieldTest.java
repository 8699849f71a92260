/*
 * Feeds four entries through a history field limited to three items and checks which ones it keeps
 * and in what order.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChmiHistoryTextFieldTest {

    @Test
    void keepsTheLatestDistinctValuesAfterTheEmptyEntry() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField editor = new JTextField();
            ChmiHistoryTextField field = new ChmiHistoryTextField(editor, 3);
            for (String text : new String[] {"ABC ", "DEF", "ABC", "GHI"}) {
                editor.setText(text);
                // Reading the editor's item is what records the typed text into the history here.
                field.getEditor().getItem();
            }
            // ABC appears once although entered twice, and the limit of three counts the empty
            // entry, so the oldest remaining value, DEF, is dropped.
            assertEquals(3, field.getItemCount());
            assertEquals("", field.getItemAt(0));
            assertEquals("GHI", field.getItemAt(1));
            assertEquals("ABC", field.getItemAt(2));
        });
    }
}
