/*
 * Drives the Flight Management window opened through the IFPS application's menus, with the static
 * helpers of IfpsClient and the desktop dialog driver. Each test opens a window with a new or
 * received flight plan, works its buttons, menus and dialogs, and checks the windows, files or
 * server data that result. Clicks that open a modal dialog go through later, so the test thread
 * can then wait for the dialog and answer it. The client is started once for the class in the
 * temporary home, so every test works the same running desktop.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.anyAction;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.exportedLines;
import static selveria.cfmu.chmi.controller.IfpsClient.answer;
import static selveria.cfmu.chmi.controller.IfpsClient.closeWindow;
import static selveria.cfmu.chmi.controller.IfpsClient.flightManagement;
import static selveria.cfmu.chmi.controller.IfpsClient.newFlightPlan;
import static selveria.cfmu.chmi.controller.IfpsClient.openReceived;
import static selveria.cfmu.chmi.controller.IfpsClient.run;
import static selveria.cfmu.chmi.controller.IfpsClient.setText;
import static selveria.cfmu.chmi.controller.IfpsClient.status;
import static selveria.cfmu.chmi.controller.IfpsClient.tab;
import static selveria.cfmu.chmi.controller.IfpsClient.tabs;
import static selveria.cfmu.chmi.controller.IfpsClient.waitUntil;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.desktopMenu;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForComponent;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForWindow;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.windows;

import selveria.cfmu.chmi.desktop.ModalDialogDriver;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;
import selveria.cfmu.server.IfpsServer;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Flight Management window as a whole: the windows it hands messages to, its processing
 * options, printing and export, the requests of the IFPS application and the workspaces.
 */
class FlightManagementWindowTest implements FlightManagementDriver.Lifecycle {

    private static final String VALID_FPL = StandInClient.FPL.replace(" XXXXX", "");

    /**
     * Home of the client for the whole class; the print and export tests also write fm.pdf and
     * fm.csv into it.
     */
    @TempDir
    static Path home;

    @BeforeAll
    static void startClient() throws Exception {
        FlightManagementDriver.start(home);
    }

    @Test
    void transmitAndOutputMessageOpenMessageWindowsThatKeepTheFlightManagementWindowOpen() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, VALID_FPL);
        run(fm, "Validate & Try");

        // The private press below is used here, not IfpsClient's, so each click also waits until
        // the window is active again.
        press(fm, "Transmit");
        press(fm, "Output Message");
        JInternalFrame transmit = waitForWindow("IFPS - Transmit - TST001");
        JInternalFrame output = waitForWindow("IFPS - Output Message - TST001");
        assertTrue(ModalDialogDriver.text(transmit).contains("(FPL-TST001-IS"));

        // With the Transmit and Output Message windows still open, closing is refused with an
        // error and the controller stays RUNNING once the error is acknowledged.
        closeWindow(fm);
        assertTrue(ModalDialogDriver.text(waitForDialog("Error")).contains("Please close all EFPM transmit windows first!"));
        answer("Error", "OK");
        waitUntil(() -> fm.getState() == ControllerState.RUNNING);

        // Only after both message windows are closed does closing go on, through the Confirm and
        // Create FPL Message questions, until the controller is DISPOSED.
        close(transmit);
        close(output);
        closeWindow(fm);
        answer("Confirm", "Yes");
        answer("Create FPL Message", "No");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);
    }

    @Test
    void aTabAddedWithPlusIsFiledAndTheActionMenuThenWorksTheTabShown() {
        FlightManagementControllerImpl fm = newFlightPlan();
        List<Object> created = new ArrayList<Object>();
        // A dynamic proxy stands in for the listener: it records the first argument of every
        // messageCreated call and ignores every other call.
        onEdt(() -> fm.addFlightManagementControllerListener((FlightManagementControllerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {FlightManagementControllerListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("messageCreated")) {
                        created.add(args[0]);
                    }
                    return null;
                })));
        JTabbedPane pane = (JTabbedPane) fm.getView();
        // The last tab is the "+" one, as the tab count helper assumes; it is selected twice, then
        // index 1 is selected so that fill and Submit work on a tab other than the first.
        onEdt(() -> pane.setSelectedIndex(pane.getTabCount() - 1));
        onEdt(() -> pane.setSelectedIndex(pane.getTabCount() - 1));
        onEdt(() -> pane.setSelectedIndex(1));
        fill(fm, VALID_FPL);
        run(fm, "Submit");
        // Two tabs after the first Submit and one after the second show each filing leaves one tab
        // fewer, and exactly one messageCreated was heard.
        waitUntil(() -> tabs(fm) == 2);
        assertEquals(1, created.size());

        fill(fm, VALID_FPL.replace("TST001", "TST002"));
        // JMenu extends JMenuItem, so menuItem also returns the Process submenu, which is then
        // searched for Submit.
        JMenuItem submit = menuItem((JMenu) menuItem(desktopMenu("Action"), "Process"), "Submit");
        onEdt(() -> submit.doClick());
        waitUntil(() -> tabs(fm) == 1);
        // TST002 is now a filed plan, and TST001's history still has one entry, so the menu's
        // Submit filed the tab shown and did not file TST001 again.
        assertEquals("TST002", IfpsClient.flightPlan("TST002").getKeys().getAircId());
        assertEquals(1, IfpsServer.getInstance().getHistory(IfpsClient.flightPlan("TST001")).getInfos().length);
    }

    @Test
    void assocMessageShowsTheMessagesOfTheFlightsOfTheMessageArcid() {
        FlightManagementControllerImpl fm = openReceived("EF00000008");

        press(fm, "Assoc Message");

        String shown = ModalDialogDriver.text(waitForWindow("IFPS - Associated Messages - ABC123"));
        assertTrue(shown.contains("AA00000001: ") && shown.contains("AA00000002: "), shown);
        assertTrue(shown.contains("Waiting for treatment: EF00000008"), shown);
    }

    @Test
    void theDefaultAircraftTypeChosenInTheOptionsGoesWithTheNextCheck() {
        FlightManagementControllerImpl fm = openReceived("EF00000006");
        // Options opens the modal Processing Options dialog, so the click runs later and the test
        // waits for that dialog.
        AbstractButton options = anyAction(fm, "Options");
        later(() -> options.doClick());
        Dialog dialog = waitForDialog("Processing Options");
        // The first combo box of the dialog is taken as the default aircraft type choice.
        onEdt(() -> find(dialog, JComboBox.class, c -> true).setSelectedItem(DefaultAircraftTypeChoice.MEEE));
        click(dialog, "Apply");

        run(fm, "Validate & Try");

        assertEquals("Message is VALID.", status(fm));
    }

    @Test
    void printToPdfAndExportWriteTheOriginatorMessageAndErrorsOfTheTabs() throws Exception {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, StandInClient.FPL);
        JTextField address = onEdt(() -> find(tab(fm), JTextField.class, f -> "originatorAddress".equals(f.getName())));
        // setText alone sends no focus events, so each focus listener's focusLost is called by
        // hand, as when the user leaves the field.
        onEdt(() -> {
            address.setText("EBBRZQZX");
            for (FocusListener listener : address.getFocusListeners()) {
                listener.focusLost(new FocusEvent(address, FocusEvent.FOCUS_LOST, false, null));
            }
        });
        run(fm, "Validate & Try");

        later(() -> actionMenuItem("Print").doClick());
        Dialog selection = waitForDialog("Print/Export Selection");
        click(selection, "Print To File (PDF format)");
        click(selection, "OK");
        JFileChooser chooser = waitForComponent(JFileChooser.class);
        onEdt(() -> {
            // The file is chosen as "fm" and then read as fm.pdf, so the print is expected to add
            // the .pdf suffix.
            chooser.setSelectedFile(home.resolve("fm").toFile());
            chooser.approveSelection();
        });
        // the print goes on in the event of the menu click once the chooser is closed
        onEdt(() -> { });
        try (PDDocument document = Loader.loadPDF(home.resolve("fm.pdf").toFile())) {
            // Whitespace runs become single spaces so line breaks in the extracted text don't
            // break the matches; the filing time is any six digits.
            String printed = new PDFTextStripper().getText(document).replaceAll("\\s+", " ");
            assertTrue(printed.matches(".*ORIGINATOR: EBBRZQZX FILING TIME: \\d{6} ORIGINAL MESSAGE .*"), printed);
            assertTrue(printed.contains("(FPL-TST001-IS -A320/M-SDFGRWY/S -EBBR1000 -N0450F350 DENUT UL610 XXXXX"), printed);
            assertTrue(printed.contains("ERRORS ROUT130: UNKNOWN DESIGNATOR XXXXX"), printed);
        }

        later(() -> actionMenuItem("Export").doClick());
        List<String> lines = exportedLines(home.resolve("fm.csv"));
        // The export uses ';' between fields, so a label and its value share one line, as in
        // "ORIGINATOR: ;EBBRZQZX;FILING TIME: ;" and six digits.
        assertTrue(lines.stream().anyMatch(l -> l.matches("ORIGINATOR: ;EBBRZQZX;FILING TIME: ;\\d{6}")), lines.toString());
        assertTrue(lines.contains("ROUT130: UNKNOWN DESIGNATOR XXXXX"), lines.toString());
    }

    @Test
    void closeMessageClosesEveryTabOfThatMessageWithoutAsking() {
        // One new plan tab plus two tabs of the same received message makes three, not counting
        // "+".
        FlightManagementControllerImpl fm = newFlightPlan();
        openReceived("EF00000004");
        openReceived("EF00000004");
        assertEquals(3, tabs(fm));

        // Both tabs of EF00000004 close with no question, leaving the new plan tab and the window
        // still running.
        fm.getControllerStub().closeMessage("EF00000004");

        assertEquals(1, tabs(fm));
        assertEquals(ControllerState.RUNNING, onEdt(fm::getState));
    }

    @Test
    void aWorkspaceSavedWithTheWindowOpenBringsItBackWhenRestored() {
        FlightManagementControllerImpl fm = newFlightPlan();
        // The workspace is saved as "Flights" while this window is open, then every window is
        // closed.
        JMenuItem saveItem = menuItem(desktopMenu("Workspace"), "Save Workspace...");
        later(() -> saveItem.doClick());
        Dialog save = waitForDialog("Save Workspace");
        onEdt(() -> find(save, JTextField.class, f -> true).setText("Flights"));
        click(save, "OK");
        // Waiting for the save dialog to go makes the save finish before the windows are closed.
        waitUntil(() -> !save.isShowing());
        IfpsClient.closeWindows();
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED && windows("Flight Management").isEmpty());

        // Restoring that workspace must bring a new controller, not the disposed one, with one tab
        // and exactly one Flight Management window.
        JMenuItem restoreItem = menuItem((JMenu) menuItem(desktopMenu("Workspace"), "Restore Workspace"), "Flights");
        onEdt(() -> restoreItem.doClick());

        FlightManagementControllerImpl restored = flightManagement();
        assertNotSame(fm, restored);
        waitUntil(() -> tabs(restored) == 1);
        assertEquals(1, (int) onEdt(() -> windows("Flight Management").size()));
    }

    private static void fill(FlightManagementControllerImpl fm, String text) {
        setText(fm, text);
        // The originator address field, named originatorAddress, of the selected tab gets a fixed
        // address; unlike the print test, no focus event is sent.
        onEdt(() -> find(tab(fm), JTextField.class, f -> "originatorAddress".equals(f.getName())).setText("EBBRZQZX"));
    }

    private static void press(FlightManagementControllerImpl fm, String name) {
        AbstractButton button = anyAction(fm, name);
        onEdt(() -> button.doClick());
        waitUntil(fm::isActive);
    }

    /** Closes the window as its close box does. */
    private static void close(JInternalFrame window) {
        // Runs the internal frame's close action on the event thread, then waits until it has
        // closed.
        onEdt(() -> window.doDefaultCloseAction());
        waitUntil(window::isClosed);
    }

    /**
     * Only direct children of the menu are searched and non-item entries such as separators are
     * skipped; a missing text fails the test with an AssertionError.
     */
    private static JMenuItem menuItem(JMenu menu, String text) {
        return onEdt(() -> {
            for (Component item : menu.getMenuComponents()) {
                if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                    return (JMenuItem) item;
                }
            }
            throw new AssertionError("No menu item " + text);
        });
    }

    /** The item of the desktop's Action menu while the Flight Management window is selected. */
    private static JMenuItem actionMenuItem(String text) {
        // Searches the popup of the desktop's Action menu; the first item with that text is
        // returned.
        return find(desktopMenu("Action").getPopupMenu(), JMenuItem.class,
                m -> text.equals(m.getText()));
    }
}
