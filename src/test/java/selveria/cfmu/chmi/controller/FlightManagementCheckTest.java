/*
 * Drives the Flight Management window end to end through Validate & Try, Ignore and Unignore, Go
 * To, the IFP error-flag dialog and Submit, and answers the dialogs these raise. IfpsClient and
 * ModalDialogDriver provide the steps: opening a new or received flight plan, pressing actions,
 * waiting for dialogs and windows, and reading widgets on the event thread. Each test opens its
 * own flight plan. Results are checked in the window's error table and status, and in what
 * IfpsServer holds for the filed flight plans.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.controller.IfpsClient.answer;
import static selveria.cfmu.chmi.controller.IfpsClient.editor;
import static selveria.cfmu.chmi.controller.IfpsClient.errorTable;
import static selveria.cfmu.chmi.controller.IfpsClient.errors;
import static selveria.cfmu.chmi.controller.IfpsClient.flightPlan;
import static selveria.cfmu.chmi.controller.IfpsClient.newFlightPlan;
import static selveria.cfmu.chmi.controller.IfpsClient.openReceived;
import static selveria.cfmu.chmi.controller.IfpsClient.press;
import static selveria.cfmu.chmi.controller.IfpsClient.queued;
import static selveria.cfmu.chmi.controller.IfpsClient.run;
import static selveria.cfmu.chmi.controller.IfpsClient.runLater;
import static selveria.cfmu.chmi.controller.IfpsClient.setText;
import static selveria.cfmu.chmi.controller.IfpsClient.status;
import static selveria.cfmu.chmi.controller.IfpsClient.tab;
import static selveria.cfmu.chmi.controller.IfpsClient.waitUntil;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForWindow;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.windows;

import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.view.associatedFlightPlan.AssociatedFlightPlanPanel;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.cua.domain.flight.shared.TextLocation;
import selveria.cfmu.server.IfpsServer;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Validate & Try in the IFPS Flight Management window against the IFPS stand-in: the results and
 * the processing questions asked during the check.
 */
class FlightManagementCheckTest implements IfpsClient.Lifecycle {

    /**
     * Dropping " XXXXX" from the shared flight plan removes the one unknown designator, so the
     * first test finds no errors in this text.
     */
    private static final String VALID_FPL = StandInClient.FPL.replace(" XXXXX", "");

    @TempDir
    static Path home;

    @BeforeAll
    static void startClient() throws Exception {
        // One client serves every test in the class.
        IfpsClient.start(home);
    }

    @Test
    void validateListsTheUnknownPointAtItsPositionAndWithoutItTheMessageIsValid() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, StandInClient.FPL);
        // run is used where no dialog is expected; runLater is used below wherever a dialog must
        // be answered before the action can finish.
        run(fm, "Validate & Try");

        List<ValidationError> errors = errors(fm);
        assertEquals(1, errors.size());
        assertEquals("ROUT130: UNKNOWN DESIGNATOR XXXXX", errors.get(0).getErrorMessage());
        assertEquals(List.of(1, 67), List.of(errors.get(0).getTextLocation().getLine(), errors.get(0).getTextLocation().getColumn()));
        assertEquals("Check Completed With Errors.", status(fm));
        // The VALID label is hidden while an error remains.
        assertFalse(validLabelShown(fm));

        setText(fm, VALID_FPL);
        run(fm, "Validate & Try");

        assertEquals(0, errors(fm).size());
        assertEquals("Message is VALID.", status(fm));
        assertTrue(validLabelShown(fm));
    }

    @Test
    void anIgnoredErrorStaysIgnoredThroughTheNextCheckAndGoToSelectsASyntaxError() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, StandInClient.FPL);
        run(fm, "Validate & Try");
        // Ignore acts on the selected error row, so the first row is selected first.
        onEdt(() -> errorTable(fm).setRowSelectionInterval(0, 0));
        press(fm, "Ignore");
        assertEquals(Boolean.TRUE, errors(fm).get(0).getAcknowledged());

        // After the re-check the error is still listed and still acknowledged, and the VALID label
        // is shown, so an ignored error does not block validity.
        run(fm, "Validate & Try");

        assertEquals(Boolean.TRUE, errors(fm).get(0).getAcknowledged());
        assertTrue(validLabelShown(fm));
        onEdt(() -> errorTable(fm).setRowSelectionInterval(0, 0));
        press(fm, "Unignore");
        assertEquals(Boolean.FALSE, errors(fm).get(0).getAcknowledged());

        // A received message with at least two errors; Go To is tried on the second.
        FlightManagementControllerImpl received = openReceived("EF00000005");
        onEdt(() -> errorTable(received).setRowSelectionInterval(1, 1));
        TextLocation at = errors(received).get(1).getTextLocation();
        press(received, "Go To");

        int offset = onEdt(() -> editor(received).getLineStartOffset(at.getLine() - 1) + at.getColumn() - 1);
        assertEquals(offset, (int) onEdt(() -> editor(received).getSelectionStart()));
        // Go To selects exactly one character at the error's position.
        assertEquals(offset + 1, (int) onEdt(() -> editor(received).getSelectionEnd()));
    }

    @Test
    void errorFlagsSetInTheIfpDialogueAreFiledInField18AndKeptWhenAnotherIsAdded() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, VALID_FPL);
        runLater(fm, "IFP");
        Dialog dialog = waitForDialog("Message Error Flags");
        // The checkbox is found by its component name, not by its label.
        onEdt(() -> find(dialog, JCheckBox.class, c -> "IFP/ERRLEVEL".equals(c.getName())).doClick());
        click(dialog, "Apply");
        // A flag already set and left as it is stays set when another one is added.
        runLater(fm, "IFP");
        Dialog again = waitForDialog("Message Error Flags");
        onEdt(() -> find(again, JCheckBox.class, c -> "IFP/ERRTYPE".equals(c.getName())).doClick());
        click(again, "Apply");
        runLater(fm, "Submit");
        // Answering No to this question lets the submission finish, after which the window is
        // disposed.
        answer("Create FPL Message", "No");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        String filed = IfpsServer.getInstance().getFlightData(flightPlan("TST001"), FlightPlanFormat.ICAOMESSAGE);
        // Both flags end up in field 18 of the filed ICAO message, the first one not lost when the
        // second is added.
        assertTrue(filed.endsWith("-IFP/ERRLEVEL ERRTYPE)"), filed);
    }

    @Test
    void aircraftTypeZzzzAsksForTheDefaultTypeAndTheCheckGoesOnWithIt() {
        FlightManagementControllerImpl fm = openReceived("EF00000006");
        runLater(fm, "Validate & Try");
        // The aircraft-type question comes first; the default-type dialog appears only after
        // answering Yes.
        assertTrue(text(waitForDialog("Question")).contains("AIRCRAFT TYPE IS ZZZZ ?"));
        answer("Question", "Yes");
        assertTrue(text(waitForDialog("Default Aircraft Type")).contains("Default aircraft type"));
        answer("Default Aircraft Type", "OK");
        // The controller becomes active again once the check is over.
        waitUntil(fm::isActive);

        assertTrue(validLabelShown(fm));
    }

    @Test
    void theFlightPlanChosenAmongTwoStoredOnesGoesWithTheNextCheck() {
        FlightManagementControllerImpl fm = openReceived("EF00000008");
        runLater(fm, "Validate & Try");
        // The check stops to let the user choose between the two stored flight plans this message
        // matches.
        JInternalFrame list = waitForWindow("Associated Flight Plan List");
        JTable table = onEdt(() -> find(list, AssociatedFlightPlanPanel.class).getTable());
        assertEquals(2, (int) onEdt(table::getRowCount));

        onEdt(() -> table.setRowSelectionInterval(1, 1));
        click(list, "Associate");
        // Waits for both the list window to close and the check to finish.
        waitUntil(() -> list.isClosed() && fm.isActive());

        assertTrue(validLabelShown(fm));
        // No list window is left open once the association is done.
        assertTrue(onEdt(() -> windows("Associated Flight Plan List").isEmpty()));
    }

    @Test
    void submitAskingForAddresseesOpensTheManualAddressingDialog() {
        FlightManagementControllerImpl fm = openReceived("EF00000010");
        runLater(fm, "Submit");
        Dialog dialog = waitForDialog("IFPS - Manual Addresssing");
        // Sending WINDOW_CLOSING closes the dialog as a user would, without pressing any of its
        // buttons.
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        waitUntil(fm::isActive);

        assertEquals("Action Cancelled", status(fm));
        // The cancelled submission leaves the message queued.
        assertTrue(queued("EF00000010"));
    }

    @Test
    void submittingWithAnIgnoredErrorAsksTheReasonAndFilesTheFlightPlan() {
        FlightManagementControllerImpl fm = openReceived("EF00000004");
        // The ignored error is what makes Submit ask for a Manual Treatment Type reason.
        onEdt(() -> errorTable(fm).setRowSelectionInterval(0, 0));
        press(fm, "Ignore");
        runLater(fm, "Submit");
        Dialog dialog = waitForDialog("Manual Treatment Type");
        onEdt(() -> {
            // The "other" reason is chosen and its text field filled; both are found by component
            // name.
            find(dialog, JCheckBox.class, c -> "CB_IgnoreOther".equals(c.getName())).doClick();
            find(dialog, JTextField.class, f -> "TF_IgnoreOther".equals(f.getName())).setText("XAMAN published next AIRAC");
        });
        click(dialog, "Apply");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        assertFalse(queued("EF00000004"));
        MessageSummary filed = flightPlan("KLM456");
        String ignored = IfpsServer.getInstance().getIgnoredErrors(filed.getIFplId());
        // The stored ignored errors hold both the error text and the reason typed in the dialog.
        assertTrue(ignored.contains("UNKNOWN DESIGNATOR XAMAN") && ignored.contains("XAMAN published next AIRAC"), ignored);
    }

    @Test
    void severalMessagesInOneTextAreHandedToAutomaticProcessingOnceConfirmed() {
        FlightManagementControllerImpl fm = openReceived("EF00000007");
        runLater(fm, "Validate & Try");
        String question = text(waitForDialog("Question"));
        assertTrue(question.contains("MULTIPLE Flight Plans in single envelope."), question);
        // The question reports how many flight plans were found in the one text.
        assertTrue(question.contains("2 Flight Plans identified."), question);
        answer("Question", "Yes");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        assertFalse(queued("EF00000007"));
        // The two lookups are the test's only check on the split messages; their return values are
        // not used.
        flightPlan("BEL1AB");
        flightPlan("BEL2CD");
    }

    private static boolean validLabelShown(FlightManagementControllerImpl fm) {
        // The label is found by its exact HTML text inside the window's tab, and its visibility is
        // returned.
        return onEdt(() -> find(tab(fm), JLabel.class, l -> "<html><b>Message is VALID.</b></html>".equals(l.getText())).isVisible());
    }
}
