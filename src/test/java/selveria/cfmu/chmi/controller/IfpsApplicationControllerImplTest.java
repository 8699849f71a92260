/*
 * Drives the Flight Management window through the IfpsClient helpers against one client started in
 * a class-wide temporary home. Each test opens a window, either empty for a new flight plan or
 * filled from a received message, and then acts on it on the event thread. Actions that open a
 * modal dialog are queued with `later` or `runLater`, so the test thread stays free to find the
 * dialog by its title and answer it. The private helpers find widgets by type, text or name inside
 * the tab and read them back on the event thread.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.controller.IfpsClient.answer;
import static selveria.cfmu.chmi.controller.IfpsClient.closeWindow;
import static selveria.cfmu.chmi.controller.IfpsClient.editor;
import static selveria.cfmu.chmi.controller.IfpsClient.newFlightPlan;
import static selveria.cfmu.chmi.controller.IfpsClient.openReceived;
import static selveria.cfmu.chmi.controller.IfpsClient.press;
import static selveria.cfmu.chmi.controller.IfpsClient.runLater;
import static selveria.cfmu.chmi.controller.IfpsClient.tab;
import static selveria.cfmu.chmi.controller.IfpsClient.tabs;
import static selveria.cfmu.chmi.controller.IfpsClient.text;
import static selveria.cfmu.chmi.controller.IfpsClient.waitUntil;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;

import selveria.cfmu.chmi.combinedRoutes.view.impl.AddButton;
import selveria.cfmu.chmi.combinedRoutes.view.impl.CloseButton;
import selveria.cfmu.chmi.desktop.ModalDialogDriver;
import selveria.cfmu.chmi.model.ControllerState;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IFPS application's Flight Management window as its menu actions open it: tabs, and the
 * editing of the text and of the originator address.
 */
class IfpsApplicationControllerImplTest implements IfpsClient.Lifecycle {

    @TempDir
    static Path home;

    @BeforeAll
    static void startClient() throws Exception {
        // Started once before any test; each test then opens its own window in this running
        // client.
        IfpsClient.start(home);
    }

    @Test
    void newFlightPlanOpensTheWindowAndClosingItsLastNewTabAsksTwice() {
        FlightManagementControllerImpl fm = newFlightPlan();
        // The controller's view sits inside a JInternalFrame, so the title is read from the
        // nearest enclosing frame, on the event thread as Swing requires.
        assertEquals("Flight Management", onEdt(() -> ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, fm.getView())).getTitle()));
        assertEquals(1, tabs(fm));
        assertEquals("", text(fm));

        // Index 1 of the tab strip holds an AddButton. Clicking it raises the count from 1 to 2,
        // and the CloseButton at the same index brings it back to 1.
        onEdt(() -> tabButton(fm, 1, AddButton.class).doClick());
        assertEquals(2, tabs(fm));
        onEdt(() -> tabButton(fm, 1, CloseButton.class).doClick());
        assertEquals(1, tabs(fm));

        // Closing the window while a new tab is open asks for confirmation. Answering No must
        // leave the controller RUNNING.
        closeWindow(fm);
        assertTrue(ModalDialogDriver.text(waitForDialog("Confirm")).contains("ESCAPE EDITOR ?"));
        answer("Confirm", "No");
        waitUntil(() -> fm.getState() == ControllerState.RUNNING);

        // `later` queues the click without waiting for it, because the click opens a modal dialog
        // that holds the event thread until this thread answers it.
        later(() -> tabButton(fm, 0, CloseButton.class).doClick());
        // After the close is confirmed, a second dialog asks whether to go on creating plans. Yes
        // keeps one fresh tab open.
        answer("Confirm", "Yes");
        assertTrue(ModalDialogDriver.text(waitForDialog("Create FPL Message")).contains("Continue Creating new FPL's?"));
        answer("Create FPL Message", "Yes");
        waitUntil(() -> tabs(fm) == 1);

        // The same two dialogs answered Yes then No close the last tab and dispose the whole
        // controller.
        later(() -> tabButton(fm, 0, CloseButton.class).doClick());
        answer("Confirm", "Yes");
        answer("Create FPL Message", "No");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);
    }

    @Test
    void stopStartWrapsTheSelectionUndoTakesItBackAndRevertRestoresTheReceivedText() {
        FlightManagementControllerImpl fm = openReceived("EF00000004");
        String received = text(fm);
        // The status label reads "Text identical" straight after the message is loaded and before
        // any edit.
        assertEquals("Text identical", changeStatus(fm));

        onEdt(() -> {
            // Selects the first "CIV" so that IFPSTOP/START has a selection to wrap.
            int start = editor(fm).getText().indexOf("CIV");
            editor(fm).select(start, start + 3);
        });
        press(fm, "IFPSTOP/START");
        // The full text is passed as the failure message, so a mismatch shows what the editor
        // actually holds.
        assertTrue(text(fm).contains(" IFPSTOP CIV IFPSTART "), text(fm));
        assertEquals("Text changed", changeStatus(fm));

        // Two Undo presses are needed to get back to the received text after a single
        // IFPSTOP/START.
        press(fm, "Undo");
        press(fm, "Undo");
        assertEquals(received, text(fm));

        // Inserts " DCT" before the first " CMB" so that the text differs and the status becomes
        // "Text changed".
        onEdt(() -> editor(fm).insert(" DCT", received.indexOf(" CMB")));
        assertEquals("Text changed", changeStatus(fm));
        // Revert opens a modal confirmation, so it is run without waiting, just like the close
        // clicks above.
        runLater(fm, "Revert");
        assertTrue(ModalDialogDriver.text(waitForDialog("Confirm")).contains("REVERT ?"));
        answer("Confirm", "Yes");
        // Waits until the controller is active again after the dialog before reading the restored
        // text.
        waitUntil(fm::isActive);
        assertEquals(received, text(fm));
        assertEquals("Text identical", changeStatus(fm));

        // Undo after the revert takes back the inserted text and the revert together.
        press(fm, "Undo");
        assertEquals(received, text(fm));
    }

    @Test
    void originatorAddressFollowsTheAftnAndSitaRulesAndShowsInvalidOnesRed() {
        FlightManagementControllerImpl fm = newFlightPlan();
        // The address field is found by its component name in the current tab, not by its position
        // in the layout.
        JTextField address = onEdt(() -> find(tab(fm), JTextField.class, f -> "originatorAddress".equals(f.getName())));

        // Seven characters fail the AFTN length rule, and the field background turns red.
        enter(address, "EBBRZQZ");
        assertEquals("AFTN must be 8 characters", error(address));
        assertEquals(Color.red, onEdt(() -> address.getBackground()));
        // Eight characters pass the length rule, but the digit fails the all-alpha rule.
        enter(address, "EBBRZQZ1");
        assertEquals("AFTN must be alpha", error(address));

        // Switching to SITA empties the field before the SITA rules apply.
        click(address.getParent(), "SITA");
        assertEquals("", onEdt(() -> address.getText()));
        // In "BRUAB12", characters 6 and 7 are '1' and '2', and neither is alpha. In "BRUAB1X",
        // character 7 is 'X', so the value passes, the error clears and the background goes back
        // to white.
        enter(address, "BRUAB12");
        assertEquals("Chars 6 & 7 must have at least one alpha", error(address));
        assertEquals(Color.red, onEdt(() -> address.getBackground()));
        enter(address, "BRUAB1X");
        assertEquals("", error(address));
        assertEquals(Color.white, onEdt(() -> address.getBackground()));
    }

    private static <T> T tabButton(FlightManagementControllerImpl fm, int index, Class<T> type) {
        // The tab component at the index is a container; `find` returns its first descendant of
        // the given type.
        return find((Container) ((JTabbedPane) fm.getView()).getTabComponentAt(index), type, b -> true);
    }

    private static String changeStatus(FlightManagementControllerImpl fm) {
        // The status label is the only one looked for by its "Text " prefix. Its text is trimmed,
        // so padding in the label does not affect the comparisons.
        return onEdt(() -> find(tab(fm), JLabel.class, l -> l.getText() != null && l.getText().startsWith("Text ")).getText().trim());
    }

    /** Types the address and leaves the field. */
    private static void enter(JTextField address, String text) {
        onEdt(() -> {
            address.setText(text);
            // Calling each focus listener directly with a FOCUS_LOST event reaches the field's
            // checks without needing real keyboard focus.
            for (FocusListener listener : address.getFocusListeners()) {
                listener.focusLost(new FocusEvent(address, FocusEvent.FOCUS_LOST, false, null));
            }
        });
    }

    /** The error shown beside the address field. */
    private static String error(JTextField address) {
        return onEdt(() -> {
            Container row = address.getParent();
            // The error label is taken as the component right after the field in the same parent.
            // A null label text is read as "" so that a valid value compares equal to "".
            int index = Arrays.asList(row.getComponents()).indexOf(address);
            String text = ((JLabel) row.getComponent(index + 1)).getText();
            return text == null ? "" : text;
        });
    }
}
