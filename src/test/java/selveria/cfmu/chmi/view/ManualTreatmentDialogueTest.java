/*
 * Walks the manual treatment dialogue through its two validation errors and then a successful
 * Apply. Apply is pressed first with no reason checked, then with only the "other" box checked and
 * its text empty, and finally with that text filled in. Each failed press raises an error dialog
 * titled after the main one, which the test finds, checks and dismisses before going on. Once the
 * dialogue closes, the test reads back the single ignore reason it built.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.clickLater;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitUntilClosed;

import selveria.cfmu.cua.domain.flight.ifps.IgnoreManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreReason;

import java.awt.Dialog;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ManualTreatmentDialogueTest {

    @Test
    void applyNeedsAReasonAndOtherNeedsItsText() {
        ManualTreatmentDialogue dialogue = onEdt(() -> new ManualTreatmentDialogue(null,
                ManualTreatmentDialogue.Type.IGNORE, "Apply", false, value -> value.name()));
        // Shown through later so the test thread can go on and wait for the window by its title
        // instead of calling setVisible itself.
        later(() -> dialogue.setVisible(true));
        waitForDialog("Manual Treatment Type");

        // clickLater is used because this press opens an error dialog, which the test thread must
        // then find and dismiss.
        clickLater(dialogue, "Apply");
        Dialog error = waitForDialog("Manual Treatment Type: Error");
        assertTrue(text(error).contains("You have to select at least one reason"));
        click(error, "OK");

        // Checking "other" alone is not enough: its text field is still empty, so Apply fails with
        // a second, different message.
        onEdt(() -> find(dialogue, JCheckBox.class, box -> box.getName().equals("CB_IgnoreOther")).setSelected(true));
        clickLater(dialogue, "Apply");
        error = waitForDialog("Manual Treatment Type: Error");
        assertTrue(text(error).contains("without specifying a reason"));
        click(error, "OK");

        onEdt(() -> find(dialogue, JTextField.class, field -> field.getName().equals("TF_IgnoreOther")).setText("military"));
        // A plain click is enough here, because valid input closes the dialogue instead of raising
        // an error.
        click(dialogue, "Apply");
        waitUntilClosed(dialogue);

        // The result must come from Apply, not Cancel, and hold exactly one reason: the "other"
        // reason carrying the typed text.
        assertFalse(dialogue.isCancelled());
        IgnoreManualTreatmentType[] reasons = dialogue.getIgnoreManualTreatmentTypes();
        assertEquals(1, reasons.length);
        assertEquals(IgnoreReason.IgnoreOther, reasons[0].getIgnoreReason());
        assertEquals("military", reasons[0].getText());
    }
}
