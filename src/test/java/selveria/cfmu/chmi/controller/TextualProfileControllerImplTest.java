package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.standin.StandInClient.ProfileReceiver;
import selveria.cfmu.chmi.task.ListProfileTask;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.EnvServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextualProfileControllerImplTest {

    @TempDir
    static Path home;

    private static StandInClient client;

    private static TrajectoryAdapter profile;

    /**
     * Recreated before, and shut down after, every test.
     */
    private TextualProfileControllerImpl window;

    @BeforeAll
    static void listProfile() throws Exception {
        client = StandInClient.start(home);
        // The data release is set on the event thread before the task, which runs against
        // client.chmi's map application.
        SwingUtilities.invokeAndWait(() -> client.chmi.setInitialDataRelease(EnvServer.getExistingDataReleases().get(0)));
        MessageDetail message = new MessageDetail();
        message.setText(StandInClient.FPL);
        ProfileReceiver receiver = new ProfileReceiver();
        StandInClient.run(new ListProfileTask(new UsageContext("test"), FPServer.IFPS, message, CommonPreferences.IFPS_NM_PROFILE_COLOR,
                CommonPreferences.NM_PROFILE_DESC, CommonPreferences.IFPS_AO_PROFILE_COLOR, CommonPreferences.AO_PROFILE_DESC,
                receiver, client.chmi.getMapApplication(), Boolean.FALSE, null));
        // Read straight after run returns, and then used unchanged by every test.
        profile = receiver.profile;
    }

    /** Opened as Flight Management opens it with the result of List Profile. */
    @BeforeEach
    void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window = new TextualProfileControllerImpl(FPServer.IFPS, new UsageContext("test"), WorkspaceComponentOwner.IFPS, profile);
            // The stub is attached before start(null).
            window.setControllerStub(PlotControllerStub.Factory.newInstance(window));
            window.start(null);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window.shutdown();
            // Resets the LIST_PROFILE_SHOW_CS choice that the filter test stores, among other
            // preferences.
            PreferenceService.resetAll();
        });
    }

    @Test
    void listsTheEventsAndSelectsTheSelectedRowOnTheMap() throws Exception {
        JTable table = table();
        // Renders each column of the DENUT row and expects every cell in the PWP point colour; an
        // assertion failure here is an Error, which the local onEdt does not catch, so
        // invokeAndWait reports it wrapped.
        List<String> denut = onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            int row = row("DENUT");
            for (int c = 0; c < table.getColumnCount(); c++) {
                JLabel cell = (JLabel) table.prepareRenderer(table.getCellRenderer(row, c), row, c);
                assertEquals(PreferenceService.getValue(CommonPreferences.POINT_PWP_PROFILE_COLOR), cell.getForeground());
                cells.add(table.getColumnName(c) + "=" + cell.getText());
            }
            return cells;
        });
        // Column order: index 3 is Identifier, which row() searches.
        assertEquals(List.of("Time Over=10:09:27", "Event=OVER", "Type=PWP", "Identifier=DENUT", "Position=511359N0024052E",
                "Level=350", "Route=DCT"), denut);
        // Unfiltered, there is one row per profile event.
        assertEquals(profile.getProfileEvents().length, (int) onEdt(table::getRowCount));

        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row("DENUT"), row("DENUT")));
        // Moving the selection from DENUT to LFPG must leave only LFPG selected on the map and
        // record a deselect request for DENUT.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row("LFPG"), row("LFPG")));

        assertEquals(List.of(EnvServer.lookUp("LFPG")), client.map.getMap().getSelected());
        assertTrue(client.map.getMap().getRequests().contains("deSelect POINT DENUT"));
    }

    @Test
    void filterHidesTheUntickedKindsAndStoresTheChoice() throws Exception {
        // The CS row EBBUCS1 is listed before filtering.
        assertTrue(onEdt(() -> row("EBBUCS1")) >= 0);

        // Filter opens a modal dialogue, so the click is queued; the dialogue is found as the
        // showing window with an Apply button.
        SwingUtilities.invokeLater(() -> popupItem("Filter").doClick());
        Window dialogue = waitForWindow("Apply");
        SwingUtilities.invokeAndWait(() -> {
            // Clicking CS unticks the kind that was ticked while EBBUCS1 was shown.
            button(dialogue, "CS").doClick();
            button(dialogue, "Apply").doClick();
        });
        waitFor(() -> !dialogue.isShowing());

        // Only the CS row disappears; the WS row EBBUWS stays, and the choice is stored as FALSE.
        assertEquals(-1, (int) onEdt(() -> row("EBBUCS1")));
        assertTrue(onEdt(() -> row("EBBUWS")) >= 0);
        assertEquals(Boolean.FALSE, PreferenceService.getValue(CommonPreferences.LIST_PROFILE_SHOW_CS));
    }

    @Test
    void plotProfileSendsTheTrajectoryToTheMapAndReplacesItsLastPlot() throws Exception {
        String line = "profile TST001 EBBR-LFPG default: TST001 EBBR-LFPG EBBR DENUT LFPG";
        // The count before the clicks lets each wait detect exactly one new map request.
        int before = client.map.getMap().getRequests().size();

        SwingUtilities.invokeAndWait(() -> popupItem("Plot Profile").doClick());
        waitFor(() -> client.map.getMap().getRequests().size() > before);
        SwingUtilities.invokeAndWait(() -> popupItem("Plot Profile").doClick());
        waitFor(() -> client.map.getMap().getRequests().size() > before + 1);

        // Two plots of the same profile still leave one copy of its line among the plotted lines,
        // so the second replaced the first.
        assertEquals(1, client.map.getMap().getPlotted().stream().filter(line::equals).count());
    }

    @Test
    void saveAsWritesTheVisibleRowsTabSeparated() throws Exception {
        // Save as opens a modal chooser, so the click is queued; waitForWindow(null) looks for the
        // JFileChooser.
        SwingUtilities.invokeLater(() -> popupItem("Save as").doClick());
        Window dialogue = waitForWindow(null);
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser chooser = find(dialogue, JFileChooser.class, null);
            // the user picks the "Export" (.txt) filter; "All files", the chooser's default, keeps the name as typed
            for (FileFilter filter : chooser.getChoosableFileFilters()) {
                if ("Export".equals(filter.getDescription())) {
                    chooser.setFileFilter(filter);
                }
            }
            // Typed without extension: the Export filter makes it p.txt.
            chooser.setSelectedFile(new File(home.toFile(), "p"));
            chooser.approveSelection();
        });

        Path saved = home.resolve("p.txt");
        waitFor(() -> Files.exists(saved) && !dialogue.isShowing());
        List<String> lines = Files.readAllLines(saved);
        // Preferences were reset, so no kind is filtered and every event is written as one line.
        assertEquals(profile.getProfileEvents().length, lines.size());
        String[] first = lines.get(0).split("\t");
        assertEquals(List.of("DEP", "AD", "EBBR"), List.of(first[1], first[2], first[3]));
        // The departure's date varies with the data, so only its pattern is checked; its time is
        // 10:00:00.
        assertTrue(first[0].matches("\\d{4}/\\d\\d/\\d\\d 10:00:00"), first[0]);
        // Each line ends in a tab; split drops that trailing empty field, so first holds only the
        // filled cells.
        assertTrue(lines.get(0).endsWith("\t"));
    }

    // ------------------------------------------------------------------ helpers

    private JTable table() {
        return find(window.getView(), JTable.class, null);
    }

    /** The view row of the event with that identifier, or -1. */
    private int row(String identifier) {
        JTable table = table();
        for (int r = 0; r < table.getRowCount(); r++) {
            // Uses view rows, so a row hidden by the filter gives -1.
            if (identifier.equals(table.getValueAt(r, 3))) {
                return r;
            }
        }
        return -1;
    }

    private JMenuItem popupItem(String text) {
        // Only the pop-up's direct children are searched, not submenus.
        for (Component item : window.getView().getComponentPopupMenu().getComponents()) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                return (JMenuItem) item;
            }
        }
        throw new AssertionError("No pop-up item " + text);
    }

    private static AbstractButton button(Container container, String text) {
        return find(container, AbstractButton.class, text);
    }

    private static <T extends Component> T find(Component component, Class<T> type, String text) {
        // The component itself is tested before its children; a non-null text may only be given
        // for AbstractButton types, as the component is cast to compare it.
        if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown dialogue holding a button with that text, or a file chooser when text is null. */
    private static Window waitForWindow(String buttonText) throws Exception {
        // A one-slot array lets the lambda hand the found window back.
        Window[] found = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // A null buttonText means the dialogue wanted is the one holding a JFileChooser.
                if (w.isShowing() && (buttonText == null ? find(w, JFileChooser.class, null) : button(w, buttonText)) != null) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition runs on the event thread every 50 ms; after 10 s the test fails with
        // "Timed out".
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(50);
        }
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        // Exceptions thrown by the call are kept and rethrown unchanged on the caller's thread,
        // instead of reaching invokeAndWait, which would wrap them; Errors are not caught and
        // still come out wrapped.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
