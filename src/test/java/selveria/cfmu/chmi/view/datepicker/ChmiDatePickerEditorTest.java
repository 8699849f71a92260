/*
 * Checks that the table date editor and the combo-box date chooser show and return the same UTC
 * day whatever the JVM's default time zone. The day's midnight instant is loaded into each under
 * two zones far apart, and the displayed text must still name the 13th while the returned value
 * must be the exact instant given. The default zone is process-wide, so it is put back in a
 * finally block.
 */
package selveria.cfmu.chmi.view.datepicker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.view.ComboBoxDateChooser;
import selveria.cfmu.cua.domain.Date;

import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChmiDatePickerEditorTest {

    /** 13 February 2009, 00:00 UTC. */
    private static final long DAY = 1234483200000L;

    @Test
    void theUtcDayIsShownAndReturnedWhateverTheZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // In February, Los Angeles is UTC−8, so this instant is 12 Feb 16:00 local time, and a
            // zone-dependent display would show 12. Kiritimati is UTC+14, so the instant falls at
            // 14:00 on 13 Feb there.
            for (String id : new String[] {"America/Los_Angeles", "Pacific/Kiritimati"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                SwingUtilities.invokeAndWait(() -> {
                    ChmiDatePicker picker = new ChmiDatePicker();
                    ChmiDatePickerEditor editor = new ChmiDatePickerEditor(picker);
                    editor.getTableCellEditorComponent(new JTable(), new Date(DAY), false, 0, 0);
                    assertTrue(picker.getEditor().getText().contains("13"), id + ": " + picker.getEditor().getText());

                    // Stopping the edit must succeed, and the value returned is the same instant,
                    // not the local midnight.
                    assertTrue(editor.stopCellEditing());
                    assertEquals(DAY, ((Date) editor.getCellEditorValue()).getTime(), id);

                    // The chooser must show the 13th and return the instant it was given.
                    ComboBoxDateChooser chooser = new ComboBoxDateChooser(DAY);
                    assertTrue(chooser.getEditor().getText().contains("13"), id + ": " + chooser.getEditor().getText());
                    assertEquals(DAY, chooser.getDate().getTime(), id);
                });
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
