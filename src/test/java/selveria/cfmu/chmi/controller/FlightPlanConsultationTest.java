package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.controller.IfpsClient.waitUntil;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForWindow;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.windows;

import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModelImpl;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.view.associatedFlightPlan.AssociatedFlightPlanPanel;
import selveria.cfmu.chmi.view.flightPlanData.FlightPlanDataPanel;
import selveria.cfmu.chmi.view.flightPlanHistory.FlightPlanHistoryPanel;
import selveria.cfmu.chmi.view.flightPlanOriginalMessage.FlightPlanOriginalMessagePanel;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.flight.ifps.AddressType;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.FplHistoryInfo;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The flight plan consultation windows, opened from the associated flight plan list that Flight
 * Management opens, against the IFPS stand-in's seed (ABC123: AA00000001 with a probable
 * re-filing, AA00000002; AFR1234: AA00000003 with an ignored error).
 */
class FlightPlanConsultationTest {

    @TempDir
    static Path home;

    /** A cancelled choice, in associations. */
    private static final MessageSummary NONE = new MessageSummary();

    /**
     * Choices handed back by the list's callback; LinkedBlockingQueue refuses null, so a cancel is
     * queued as NONE, and poll with a timeout lets the test wait for the callback.
     */
    private final BlockingQueue<MessageSummary> associations = new LinkedBlockingQueue<MessageSummary>();
    /**
     * A new instance is built before each test and shut down after it.
     */
    private RecordingFlightManagement flightManagement;

    @BeforeAll
    static void startClient() throws Exception {
        StandInClient.start(home);
    }

    @BeforeEach
    void openFlightManagement() {
        IfpsServer.reset();
        flightManagement = onEdt(() -> {
            RecordingFlightManagement fmc = new RecordingFlightManagement();
            // The controller stub is set before start, as the same order is kept for the IFPS
            // application in IfpsClient.
            fmc.setControllerStub(FlightManagementControllerStub.Factory.newInstance(fmc));
            fmc.start(null);
            return fmc;
        });
    }

    @AfterEach
    void close() {
        onEdt(() -> {
            flightManagement.shutdown();
            // Resetting preferences drops the history colour set by one test so later tests start
            // from the defaults.
            PreferenceService.resetAll();
        });
    }

    @Test
    void associatedListHandsBackTheChosenFlightPlanOrNoneOnCancel() throws Exception {
        AssociatedFlightPlanPanel list = openList("ABC123");
        JTable table = list.getTable();

        // Two ABC123 plans are listed, the first preselected, in the order flightPlans returns
        // them.
        assertEquals(2, (int) onEdt(table::getRowCount));
        assertEquals(0, (int) onEdt(table::getSelectedRow));
        assertEquals("AA00000001", onEdt(() -> table.getValueAt(0, 0)));

        onEdt(() -> table.setRowSelectionInterval(1, 1));
        click(list, "Associate");

        // Choosing row 1 and Associate hands back AA00000002 and closes the list.
        assertEquals("AA00000002", associations.poll(5, TimeUnit.SECONDS).getIFplId());
        assertTrue(onEdt(() -> windows("Associated Flight Plan List").isEmpty()));

        click(openList("ABC123"), "Cancel");

        // Cancel calls back with null, which openList's callback turns into NONE, so assertSame
        // checks identity.
        assertSame(NONE, associations.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void consultIgnoredErrorsAndCompleteFplShowTheirTextInAWindow() {
        JTable table = openList("AFR1234").getTable();

        popup(table, "Consult Ignored Errors");
        String ignored = text(view("IFPS - Ignored Errors - AA00000003", JScrollPane.class));
        popup(table, "Consult Complete FPL");
        String complete = text(view("IFPS - Complete FPL", JScrollPane.class));

        // The window shows the server's ignored errors text followed by a single newline.
        assertEquals(IfpsServer.getInstance().getIgnoredErrors("AA00000003") + "\n", ignored);
        assertTrue(ignored.contains("VEKIN"), ignored);
        assertTrue(complete.startsWith("(FPL-AFR1234-IS"), complete);
    }

    @Test
    void historyListsTheEventsByTimeWithTheProbableOneColouredAndTheSelectedDetail() {
        // The colour is set before the history opens, so the table's renderer uses it for the
        // probable event row.
        onEdt(() -> PreferenceService.setValue(CombinedRoutesConfigurationModelImpl.HISTORY_PROBABLE_EVENT_COLOR, Color.MAGENTA));
        FlightPlanHistoryPanel history = openHistory();
        JTable table = history.getTable();
        FplHistoryInfo[] events = IfpsServer.getInstance().getHistory(flightPlans("ABC123").get(0)).getInfos();

        // Rows are ordered by time, earlier first: ACCEPTED at row 0 and MODIFIED at row 1.
        assertEquals(List.of("ACCEPTED", "MODIFIED"), onEdt(() -> List.of(table.getValueAt(0, 1), table.getValueAt(1, 1))));
        assertTrue(onEdt(() -> ((DateTime) table.getValueAt(0, 0)).getTime() < ((DateTime) table.getValueAt(1, 0)).getTime()));
        // Row 0 is selected at first, so the detail area shows that event's detail exactly; for
        // row 1 it only has to start with the detail.
        assertEquals(events[0].getDetail(), onEdt(() -> history.getTextArea().getText()));
        onEdt(() -> table.setRowSelectionInterval(1, 1));
        assertTrue(onEdt(() -> history.getTextArea().getText()).startsWith(events[1].getDetail()));
        // Row 1, the probable re-filing event, is drawn in the set colour and row 0 is not.
        assertEquals(Color.MAGENTA, foreground(table, 1));
        assertNotEquals(Color.MAGENTA, foreground(table, 0));

        popup(history, "Consult Original Messages");
        FlightPlanOriginalMessagePanel view = view("IFPS - Original Message List For - AA00000001", FlightPlanOriginalMessagePanel.class);
        // The original message table fills after its window shows, so rows are waited for before
        // they are counted.
        waitUntil(() -> view.getTable().getRowCount() > 0);

        assertEquals(2, (int) onEdt(view.getTable()::getRowCount));
        assertEquals(0, (int) onEdt(view.getTable()::getSelectedRow));
        // The text area shows the complete text of the first original message, the row selected at
        // first.
        assertEquals(IfpsServer.getInstance().getOriginalMessages("AA00000001").get(0).getComplete(),
                onEdt(() -> view.getTextArea().getText()));
    }

    @Test
    void createByCopyHandsTheOriginalMessageToFlightManagementAsANewFlightPlan() {
        popup(openHistory(), "Create FPL by copy from original message");
        waitUntil(() -> !flightManagement.shownMessages.isEmpty());

        String original = IfpsServer.getInstance().getOriginalMessages("AA00000001").get(0).getComplete();
        MessageDetail copy = flightManagement.shownMessages.get(0);
        // The original message comes back once, in NEW_BY_COPY mode, with its text unchanged.
        assertEquals(List.of(FlightPlanEditionMode.NEW_BY_COPY), flightManagement.shownModes);
        assertEquals(original, copy.getText());
        // The copy has empty IFPL and EFPM ids and an AFTN originator, so it is filed as a new
        // flight plan.
        assertEquals("", copy.getMessageSummary().getIFplId());
        assertEquals("", copy.getMessageSummary().getEfpmId());
        assertEquals(AddressType.AFTN, copy.getMessageSummary().getOriginator().getAddressType());
        // super.showMessage also ran, since the window's text holds the original message.
        assertTrue(text(flightManagement.getView()).contains(original));
    }

    @Test
    void flightPlanDataSwitchesFromIcaoToAdexp() {
        popup(openList("ABC123").getTable(), "Consult Flight Plan Data");
        FlightPlanDataPanel view = view("IFPS - Flight Plan Data - ABC123", FlightPlanDataPanel.class);
        MessageSummary first = flightPlans("ABC123").get(0);

        // The text shows before the fetch ends; the switch button is enabled once it has ended.
        waitUntil(() -> IfpsServer.getInstance().getFlightData(first, FlightPlanFormat.ICAOMESSAGE).equals(view.getTextArea().getText())
                && view.getSwitchButton().isEnabled());

        click(view, "Switch To ADEXP Format");
        // ADEXP text starts with "-", so this waits until the switch has replaced the ICAO text.
        waitUntil(() -> view.getTextArea().getText().startsWith("-"));

        String adexp = onEdt(() -> view.getTextArea().getText());
        assertEquals(IfpsServer.getInstance().getFlightData(first, FlightPlanFormat.ADEXPMESSAGE), adexp);
        assertTrue(adexp.contains("-TITLE IFPL") && adexp.contains("-ARCID ABC123"), adexp);
        // After the switch the button offers the way back to ICAO.
        assertEquals("Switch To ICAO Format", onEdt(() -> view.getSwitchButton().getText()));
    }

    /** Opens the list as the multiple flight plan question of a check does. */
    private AssociatedFlightPlanPanel openList(String aircraftId) {
        List<MessageSummary> candidates = flightPlans(aircraftId);
        // The callback maps a null choice to NONE before queuing it.
        onEdt(() -> flightManagement.selectAssociatedFlightPlan(candidates, m -> associations.add(m == null ? NONE : m)));
        return view("Associated Flight Plan List", AssociatedFlightPlanPanel.class);
    }

    /** The history of the first ABC123 flight plan, opened from the associated list, once it is listed. */
    private FlightPlanHistoryPanel openHistory() {
        // Uses the first ABC123 plan's row, the one preselected in the list, and returns once its
        // history has rows.
        popup(openList("ABC123").getTable(), "Consult FP History");
        FlightPlanHistoryPanel history = view("IFPS - Flight Plan History - ABC123", FlightPlanHistoryPanel.class);
        waitUntil(() -> history.getTable().getRowCount() > 0);
        return history;
    }

    /** The view of that type in the desktop window whose title starts with the text, once it shows. */
    private static <T> T view(String titleStart, Class<T> type) {
        // Waits for the window, then takes the first component of that type inside it on the event
        // thread.
        JInternalFrame window = waitForWindow(titleStart);
        return onEdt(() -> find(window, type));
    }

    /**
     * Keeps every flight plan of that aircraft id in the server's order; the tests rely on that
     * order putting AA00000001 first.
     */
    private static List<MessageSummary> flightPlans(String aircraftId) {
        List<MessageSummary> found = new ArrayList<MessageSummary>();
        for (MessageSummary summary : IfpsServer.getInstance().getFlightPlans()) {
            if (summary.getKeys().getAircId().equals(aircraftId)) {
                found.add(summary);
            }
        }
        return found;
    }

    private static void popup(JComponent component, String item) {
        // Clicks the first item with that text in the component's own pop-up menu, on the event
        // thread.
        onEdt(() -> find(component.getComponentPopupMenu(), JMenuItem.class, m -> item.equals(m.getText())).doClick());
    }

    private static Color foreground(JTable table, int row) {
        return onEdt(() -> {
            // Selection is cleared first so the renderer gives the row's normal foreground and not
            // the selection colour.
            table.clearSelection();
            return table.prepareRenderer(table.getCellRenderer(row, 1), row, 1).getForeground();
        });
    }

    /** Flight Management as the IFPS application opens it, noting the messages it is asked to show. */
    static class RecordingFlightManagement extends FlightManagementControllerImpl {
        /**
         * Each message and its mode are appended at the same index, in the order showMessage is
         * called.
         */
        final List<MessageDetail> shownMessages = new ArrayList<MessageDetail>();
        final List<FlightPlanEditionMode> shownModes = new ArrayList<FlightPlanEditionMode>();

        RecordingFlightManagement() {
            // One model instance serves as all four model arguments; the private constructor
            // exists because this(...) cannot keep a local to pass twice.
            this(new UsageContext("test"), new CombinedRoutesConfigurationModelImpl(FPServer.IFPS));
        }

        private RecordingFlightManagement(UsageContext context, CombinedRoutesConfigurationModelImpl model) {
            super(context, context, FPServer.IFPS, model, model, model, model,
                    CombinedRoutesConfigurationModelImpl.HISTORY_PROBABLE_EVENT_COLOR, WorkspaceComponentOwner.IFPS, null);
        }

        @Override
        public void showMessage(MessageDetail messageDetail, DbqFlightGeneral dbqFlightGeneral, FieldDataSet fieldDataSet,
                AddressSource addressSource, FlightPlanEditionMode flightPlanEditionMode, boolean autoCheck) {
            // Records before delegating, then lets the normal handling show the message in the
            // window.
            shownMessages.add(messageDetail);
            shownModes.add(flightPlanEditionMode);
            super.showMessage(messageDetail, dbqFlightGeneral, fieldDataSet, addressSource, flightPlanEditionMode, autoCheck);
        }
    }
}
