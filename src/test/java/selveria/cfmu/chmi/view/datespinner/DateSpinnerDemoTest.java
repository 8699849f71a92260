/*
 * Runs the date spinner demo and steps its date forward with the plus button. The demo's frame is
 * taken as the newest frame, and its label and buttons are found by component name. The first step
 * moves the label from today to tomorrow; the second does not move it, and it leaves plus disabled
 * and minus enabled. The frame is disposed even if a check fails.
 */
package selveria.cfmu.chmi.view.datespinner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DateSpinnerDemoTest {

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY = 24L * 3600 * 1000;

    @Test
    void rightArrowGoesToTomorrowThenStopsAtTheLimit() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // main builds the demo frame, and the newest entry in Frame.getFrames() is taken as
            // that frame.
            DateSpinnerDemo.main(new String[0]);
            Frame frame = Frame.getFrames()[Frame.getFrames().length - 1];
            try {
                DateFormat format = new DateFormat("EEE dd MMM yyyy");
                JLabel label = (JLabel) find(frame, "DateLabel");
                AbstractButton plus = (AbstractButton) find(frame, "PlusButton");
                // The label must show the current day in "EEE dd MMM yyyy" form.
                long now = System.currentTimeMillis();
                assertEquals(format.format(new Date(now)), label.getText());
                assertTrue(plus.isEnabled());

                // One step shows the day one day later.
                plus.doClick();
                assertEquals(format.format(new Date(now + ONE_DAY)), label.getText());

                // The model ends one day from now, so a second step stays on tomorrow.
                plus.doClick();
                assertEquals(format.format(new Date(now + ONE_DAY)), label.getText());
                // At the limit, plus is disabled and minus stays enabled.
                assertFalse(plus.isEnabled());
                assertTrue(find(frame, "MinusButton").isEnabled());
            } finally {
                frame.dispose();
            }
        });
    }

    /**
     * Depth-first search by component name that returns the first match, or null if none.
     */
    private static Component find(Container container, String name) {
        for (Component child : container.getComponents()) {
            if (name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
