package selveria.cfmu.chmi.controller;

import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.desktopMenu;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.later;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.sleep;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.statusLine;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.windows;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModelImpl;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;
import selveria.cfmu.chmi.combinedRoutes.view.impl.ValidationErrorsTableModel;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.view.FlightPlanEditorTextArea;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

import java.awt.Component;
import java.awt.Dialog;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Test set-up for the IFPS application: the stand-in client with a user holding every right of the
 * Flight Management window and the IFPS application registered and running; and the ways a user works the
 * Flight Management window it opens.
 */
final class IfpsClient {

    /** The Flight Management windows that the IFPS application opened and that still run, the last opened last. */
    private static final List<FlightManagementControllerImpl> FLIGHT_MANAGEMENTS = new ArrayList<FlightManagementControllerImpl>();

    final StandInClient client;
    /**
     * This subclass keeps FLIGHT_MANAGEMENTS current: a Flight Management child is added when it
     * reaches RUNNING, and any child is removed when it becomes DISPOSED. Removing a child not in
     * the list changes nothing. The helpers here read the list only on the event thread.
     */
    final IfpsApplicationControllerImpl ifps = new IfpsApplicationControllerImpl() {
        @Override
        protected void processChildControllerStateChange(AbstractController<?> child, ControllerState previousState,
                                                         ControllerState newState) {
            super.processChildControllerStateChange(child, previousState, newState);
            if (newState == ControllerState.RUNNING && child instanceof FlightManagementControllerImpl) {
                FLIGHT_MANAGEMENTS.add((FlightManagementControllerImpl) child);
            } else if (newState == ControllerState.DISPOSED) {
                FLIGHT_MANAGEMENTS.remove(child);
            }
        }
    };

    private IfpsClient(StandInClient client) {
        this.client = client;
    }

    /**
     * Keep the order on the event thread. The profile must be set before initOnNewProfile, and the
     * stub and the registration must be in place before start(null).
     */
    static IfpsClient start(Path home) throws Exception {
        IfpsClient ifpsClient = new IfpsClient(StandInClient.start(home));
        onEdt(() -> {
            ChmiAccess.setProfile(new Profile("tester", "FMP", null, "TEST", Set.of(
                    CombinedRoutesConfigurationModelImpl.RIGHT_SUBMIT, CombinedRoutesConfigurationModelImpl.RIGHT_TREAT,
                    CombinedRoutesConfigurationModelImpl.RIGHT_TRANSMIT, CombinedRoutesConfigurationModelImpl.RIGHT_PROPOSE_ROUTES,
                    CombinedRoutesConfigurationModelImpl.RIGHT_APPLY_BOOK, CombinedRoutesConfigurationModelImpl.RIGHT_APPLY_FILE,
                    CombinedRoutesConfigurationModelImpl.RIGHT_APPLY_REGULATED)));
            ifpsClient.client.chmi.initOnNewProfile();
            ifpsClient.ifps.setControllerStub(FPLApplicationControllerStub.Factory.newInstance(ifpsClient.ifps));
            ifpsClient.client.chmi.setIfpsApplication(ifpsClient.ifps);
            ifpsClient.ifps.start(null);
        });
        return ifpsClient;
    }

    /**
     * Closes every window left open: the Flight Management windows without asking, with the
     * windows they opened, then the others through their close box.
     */
    static void closeWindows() {
        onEdt(() -> {
            // Loops over a copy because shutdown can bring a window to DISPOSED, and the hook
            // above then removes it from the live list during the loop.
            for (FlightManagementControllerImpl fm : new ArrayList<FlightManagementControllerImpl>(FLIGHT_MANAGEMENTS)) {
                fm.shutdown();
            }
            // Every title starts with "", so this reaches every open frame with a title. Frames
            // with a null title are left out.
            for (JInternalFrame frame : windows("")) {
                frame.doDefaultCloseAction();
            }
        });
    }

    /**
     * The life cycle of a test class working the client: the IFPS stand-in reset before each test
     * and the windows left open closed after it.
     */
    interface Lifecycle {

        @BeforeEach
        default void freshServer() {
            IfpsServer.reset();
        }

        @AfterEach
        default void closeWindows() {
            IfpsClient.closeWindows();
        }
    }

    /** The application menu's "IFPS Flight Management": the window with a new flight plan. */
    static FlightManagementControllerImpl newFlightPlan() {
        // The click finishes before this returns; flightManagement then waits for the new window.
        onEdt(() -> menuItem("IFPS Flight Management").doClick());
        return flightManagement();
    }

    /** The application menu's "IFPS Received Messages...", choosing the message of that id. */
    static FlightManagementControllerImpl openReceived(String efpmId) {
        // Invoked later because the menu item opens a modal dialog. A click through onEdt would
        // not return until that dialog closed.
        later(() -> menuItem("IFPS Received Messages...").doClick());
        Dialog choice = waitForDialog("IFPS Received Messages");
        onEdt(() -> {
            JComboBox<?> combo = find(choice, JComboBox.class, c -> true);
            // There is no break, so the last item starting with the id is selected. When none
            // matches, the combo keeps its current selection.
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (combo.getItemAt(i).toString().startsWith(efpmId)) {
                    combo.setSelectedIndex(i);
                }
            }
        });
        click(choice, "OK");
        FlightManagementControllerImpl fm = flightManagement();
        // Returns only once the opened window reports itself active.
        waitUntil(fm::isActive);
        return fm;
    }

    /**
     * Matches the item text exactly and fails when no item has it. desktopMenu may be called from
     * any thread.
     */
    static JMenuItem menuItem(String text) {
        for (Component item : desktopMenu("Application").getMenuComponents()) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                return (JMenuItem) item;
            }
        }
        throw new AssertionError("No menu item " + text);
    }

    /** The Flight Management window opened last, once it shows. */
    static FlightManagementControllerImpl flightManagement() {
        // Waits for both the controller to reach RUNNING and its frame to be open. Gives up after
        // 10 s.
        waitUntil(() -> !FLIGHT_MANAGEMENTS.isEmpty() && !windows("Flight Management").isEmpty());
        // The window opened last is at the end of the list.
        return onEdt(() -> FLIGHT_MANAGEMENTS.get(FLIGHT_MANAGEMENTS.size() - 1));
    }

    /**
     * Example: two flight plan tabs plus "+" give a tab count of 3, so this returns 2.
     */
    static int tabs(FlightManagementControllerImpl fm) {
        // the last tab is the "+" one
        return get(() -> ((JTabbedPane) fm.getView()).getTabCount() - 1);
    }

    /** The selected tab's content; on the event thread. */
    static JComponent tab(FlightManagementControllerImpl fm) {
        return (JComponent) ((JTabbedPane) fm.getView()).getSelectedComponent();
    }

    /** The selected tab's flight plan text area; on the event thread. */
    static FlightPlanEditorTextArea editor(FlightManagementControllerImpl fm) {
        // The editor is found by its component name; this is null when the selected tab has none.
        return find(tab(fm), FlightPlanEditorTextArea.class, t -> "txtEditor".equals(t.getName()));
    }

    static void setText(FlightManagementControllerImpl fm, String text) {
        onEdt(() -> editor(fm).setText(text));
    }

    static String text(FlightManagementControllerImpl fm) {
        return get(() -> editor(fm).getText());
    }

    /**
     * The enabled button of the selected tab, or item of the editor's pop-up menu, that runs the
     * action of that name.
     */
    static AbstractButton action(FlightManagementControllerImpl fm, String name) {
        // Looks in the selected tab first, then in the editor's pop-up menu. Fails when the action
        // is missing or disabled.
        return onEdt(() -> {
            AbstractButton button = find(tab(fm), AbstractButton.class, b -> isFor(b, name));
            if (button == null) {
                button = find(editor(fm).getComponentPopupMenu(), AbstractButton.class, b -> isFor(b, name));
            }
            if (button == null || !button.isEnabled()) {
                throw new AssertionError(name + (button == null ? " is missing" : " is disabled"));
            }
            return button;
        });
    }

    private static boolean isFor(AbstractButton button, String name) {
        Action action = button.getAction();
        // A button with an Action matches on the action's NAME; a button without one matches on
        // its own text.
        return action != null ? name.equals(action.getValue(Action.NAME)) : name.equals(button.getText());
    }

    /**
     * Relies on action throwing AssertionError for both a missing and a disabled action.
     */
    static boolean isEnabled(FlightManagementControllerImpl fm, String name) {
        try {
            action(fm, name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Runs the action and waits until the window has finished its tasks. */
    static void run(FlightManagementControllerImpl fm, String name) {
        press(fm, name);
        // The wait ends when the window is no longer running, for example when the action closed
        // it, or when it is active again.
        waitUntil(() -> fm.getState() != ControllerState.RUNNING || fm.isActive());
    }

    /** Runs the action now. */
    static void press(FlightManagementControllerImpl fm, String name) {
        // The lookup runs now, so a missing or disabled action fails in the test thread.
        AbstractButton button = action(fm, name);
        // Blocks until the click returns. An action that opens a modal dialog needs runLater
        // instead.
        onEdt(() -> button.doClick());
    }

    /** Runs the action later, for one that asks a question. */
    static void runLater(FlightManagementControllerImpl fm, String name) {
        AbstractButton button = action(fm, name);
        later(() -> button.doClick());
    }

    /** Answers the modal message of that title with the button of that text. */
    static void answer(String title, String button) {
        click(waitForDialog(title), button);
    }

    /** The window's status line. */
    static String status(FlightManagementControllerImpl fm) {
        return statusLine(fm.getView());
    }

    /** Asks to close the window, as its close box does. */
    static void closeWindow(FlightManagementControllerImpl fm) {
        // Invoked later because closing may ask for confirmation in a modal dialog.
        later(() -> ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, fm.getView()))
                .doDefaultCloseAction());
    }

    /** The value, read on the event thread (at once when called on it). */
    static <T> T get(Callable<T> read) {
        // invokeAndWait throws an Error when called on the event thread, so here the read runs
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return read.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return onEdt(read);
    }

    static void waitUntil(Callable<Boolean> condition) {
        // Checks the condition on the event thread every 20 ms and fails after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            sleep(20);
        }
    }

    // ------------------------------------------------------------------ results and store

    /** The selected tab's validation errors table; on the event thread. */
    static JTable errorTable(FlightManagementControllerImpl fm) {
        // The table is found by its model type, not by name.
        return find(tab(fm), JTable.class, t -> t.getModel() instanceof ValidationErrorsTableModel);
    }

    static List<ValidationError> errors(FlightManagementControllerImpl fm) {
        return onEdt(() -> {
            JTable table = errorTable(fm);
            List<ValidationError> errors = new ArrayList<ValidationError>();
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 1 holds the ValidationError itself. Rows are read in view order.
                errors.add((ValidationError) table.getValueAt(row, 1));
            }
            return errors;
        });
    }

    static boolean queued(String efpmId) {
        for (MessageDetail message : IfpsServer.getInstance().getQueue()) {
            if (message.getMessageSummary().getEfpmId().equals(efpmId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first flight plan with that aircraft id and fails when there is none.
     */
    static MessageSummary flightPlan(String aircraftId) {
        for (MessageSummary summary : IfpsServer.getInstance().getFlightPlans()) {
            if (summary.getKeys().getAircId().equals(aircraftId)) {
                return summary;
            }
        }
        throw new AssertionError("No flight plan " + aircraftId);
    }
}
