package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.click;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.sleep;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;

import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModelImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.model.ControllerState;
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
import javax.swing.JMenuItem;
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

    private final BlockingQueue<MessageSummary> associations = new LinkedBlockingQueue<MessageSummary>();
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
            fmc.setControllerStub(FlightManagementControllerStub.Factory.newInstance(fmc));
            fmc.start(null);
            return fmc;
        });
    }

    @AfterEach
    void close() {
        onEdt(() -> {
            flightManagement.shutdown();
            PreferenceService.resetAll();
        });
    }

    @Test
    void associatedListHandsBackTheChosenFlightPlanOrNoneOnCancel() throws Exception {
        AssociatedFlightPlanControllerImpl list = openList("ABC123");
        JTable table = ((AssociatedFlightPlanPanel) list.getView()).getTable();

        assertEquals(2, (int) onEdt(table::getRowCount));
        assertEquals(0, (int) onEdt(table::getSelectedRow));
        assertEquals("AA00000001", onEdt(() -> table.getValueAt(0, 0)));

        onEdt(() -> table.setRowSelectionInterval(1, 1));
        click(list.getView(), "Associate");

        assertEquals("AA00000002", associations.poll(5, TimeUnit.SECONDS).getIFplId());
        assertEquals(ControllerState.DISPOSED, list.getState());

        click(openList("ABC123").getView(), "Cancel");

        assertSame(NONE, associations.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void consultIgnoredErrorsAndCompleteFplShowTheirTextInAWindow() {
        AssociatedFlightPlanControllerImpl list = openList("AFR1234");
        JTable table = ((AssociatedFlightPlanPanel) list.getView()).getTable();

        popup(table, "Consult Ignored Errors");
        String ignored = text(waitForFrame("IFPS - Ignored Errors - AA00000003").getController().getView());
        popup(table, "Consult Complete FPL");
        String complete = text(waitForFrame("IFPS - Complete FPL").getController().getView());

        assertEquals(IfpsServer.getInstance().getIgnoredErrors("AA00000003") + "\n", ignored);
        assertTrue(ignored.contains("VEKIN"), ignored);
        assertTrue(complete.startsWith("(FPL-AFR1234-IS"), complete);
    }

    @Test
    void historyListsTheEventsByTimeWithTheProbableOneColouredAndTheSelectedDetail() {
        onEdt(() -> PreferenceService.setValue(CombinedRoutesConfigurationModelImpl.HISTORY_PROBABLE_EVENT_COLOR, Color.MAGENTA));
        FlightPlanHistoryControllerImpl history = openHistory();
        JTable table = ((FlightPlanHistoryPanel) history.getView()).getTable();
        FplHistoryInfo[] events = IfpsServer.getInstance().getHistory(flightPlans("ABC123").get(0)).getInfos();

        assertEquals(List.of("ACCEPTED", "MODIFIED"), onEdt(() -> List.of(table.getValueAt(0, 1), table.getValueAt(1, 1))));
        assertTrue(onEdt(() -> ((DateTime) table.getValueAt(0, 0)).getTime() < ((DateTime) table.getValueAt(1, 0)).getTime()));
        assertEquals(events[0].getDetail(), onEdt(() -> ((FlightPlanHistoryPanel) history.getView()).getTextArea().getText()));
        onEdt(() -> table.setRowSelectionInterval(1, 1));
        assertTrue(onEdt(() -> ((FlightPlanHistoryPanel) history.getView()).getTextArea().getText()).startsWith(events[1].getDetail()));
        assertEquals(Color.MAGENTA, foreground(table, 1));
        assertNotEquals(Color.MAGENTA, foreground(table, 0));

        popup(history.getView(), "Consult Original Messages");
        FlightPlanOriginalMessageControllerImpl messages = (FlightPlanOriginalMessageControllerImpl) waitForFrame(
                "IFPS - Original Message List For - AA00000001").getController();
        waitUntilActive(messages);
        FlightPlanOriginalMessagePanel view = (FlightPlanOriginalMessagePanel) messages.getView();

        assertEquals(2, (int) onEdt(view.getTable()::getRowCount));
        assertEquals(0, (int) onEdt(view.getTable()::getSelectedRow));
        assertEquals(IfpsServer.getInstance().getOriginalMessages("AA00000001").get(0).getComplete(),
                onEdt(() -> view.getTextArea().getText()));
    }

    @Test
    void createByCopyHandsTheOriginalMessageToFlightManagementAsANewFlightPlan() {
        FlightPlanHistoryControllerImpl history = openHistory();

        popup(history.getView(), "Create FPL by copy from original message");
        waitUntilActive(history);

        String original = IfpsServer.getInstance().getOriginalMessages("AA00000001").get(0).getComplete();
        MessageDetail copy = flightManagement.shownMessages.get(0);
        assertEquals(List.of(FlightPlanEditionMode.NEW_BY_COPY), flightManagement.shownModes);
        assertEquals(original, copy.getText());
        assertEquals("", copy.getMessageSummary().getIFplId());
        assertEquals("", copy.getMessageSummary().getEfpmId());
        assertEquals(AddressType.AFTN, copy.getMessageSummary().getOriginator().getAddressType());
        assertTrue(text(flightManagement.getView()).contains(original));
    }

    @Test
    void flightPlanDataSwitchesFromIcaoToAdexp() {
        AssociatedFlightPlanControllerImpl list = openList("ABC123");
        popup(((AssociatedFlightPlanPanel) list.getView()).getTable(), "Consult Flight Plan Data");
        FlightPlanDataControllerImpl data = (FlightPlanDataControllerImpl) waitForFrame(
                "IFPS - Flight Plan Data - ABC123").getController();
        waitUntilActive(data);
        FlightPlanDataPanel view = (FlightPlanDataPanel) data.getView();
        MessageSummary first = flightPlans("ABC123").get(0);

        assertEquals(IfpsServer.getInstance().getFlightData(first, FlightPlanFormat.ICAOMESSAGE), onEdt(() -> view.getTextArea().getText()));

        click(view, "Switch To ADEXP Format");
        waitUntilActive(data);

        String adexp = onEdt(() -> view.getTextArea().getText());
        assertEquals(IfpsServer.getInstance().getFlightData(first, FlightPlanFormat.ADEXPMESSAGE), adexp);
        assertTrue(adexp.contains("-TITLE IFPL") && adexp.contains("-ARCID ABC123"), adexp);
        assertEquals("Switch To ICAO Format", onEdt(() -> view.getSwitchButton().getText()));
    }

    /** Opens the list as the multiple flight plan question of a check does. */
    private AssociatedFlightPlanControllerImpl openList(String aircraftId) {
        List<MessageSummary> candidates = flightPlans(aircraftId);
        onEdt(() -> flightManagement.selectAssociatedFlightPlan(candidates, m -> associations.add(m == null ? NONE : m)));
        return (AssociatedFlightPlanControllerImpl) waitForFrame("Associated Flight Plan List").getController();
    }

    /** The history of the first ABC123 flight plan, opened from the associated list. */
    private FlightPlanHistoryControllerImpl openHistory() {
        AssociatedFlightPlanControllerImpl list = openList("ABC123");
        popup(((AssociatedFlightPlanPanel) list.getView()).getTable(), "Consult FP History");
        FlightPlanHistoryControllerImpl history = (FlightPlanHistoryControllerImpl) waitForFrame(
                "IFPS - Flight Plan History - ABC123").getController();
        waitUntilActive(history);
        return history;
    }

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
        onEdt(() -> find(component.getComponentPopupMenu(), JMenuItem.class, m -> item.equals(m.getText())).doClick());
    }

    private static Color foreground(JTable table, int row) {
        return onEdt(() -> {
            table.clearSelection();
            return table.prepareRenderer(table.getCellRenderer(row, 1), row, 1).getForeground();
        });
    }

    /** The desktop window whose title starts with the text. */
    private static FrameAdapter waitForFrame(String titleStart) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            FrameAdapter found = onEdt(() -> {
                for (FrameAdapter frame : DesktopManager.getInstance().getFrames()) {
                    if (frame.getTitle() != null && frame.getTitle().startsWith(titleStart)) {
                        return frame;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            sleep(50);
        }
        throw new AssertionError("No window titled \"" + titleStart + "...\"");
    }

    /** Waits until the window's foreground task has ended. */
    private static void waitUntilActive(AbstractUIController<?> controller) {
        long end = System.currentTimeMillis() + 5000;
        while (!onEdt(controller::isActive)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(controller.getName() + " stays busy");
            }
            sleep(20);
        }
    }

    /** Flight Management as the IFPS application opens it, noting the messages it is asked to show. */
    static class RecordingFlightManagement extends FlightManagementControllerImpl {
        final List<MessageDetail> shownMessages = new ArrayList<MessageDetail>();
        final List<FlightPlanEditionMode> shownModes = new ArrayList<FlightPlanEditionMode>();

        RecordingFlightManagement() {
            this(new UsageContext("test"), new CombinedRoutesConfigurationModelImpl(FPServer.IFPS));
        }

        private RecordingFlightManagement(UsageContext context, CombinedRoutesConfigurationModelImpl model) {
            super(context, context, FPServer.IFPS, model, model, model, model,
                    CombinedRoutesConfigurationModelImpl.HISTORY_PROBABLE_EVENT_COLOR, WorkspaceComponentOwner.IFPS, null);
        }

        @Override
        public void showMessage(MessageDetail messageDetail, DbqFlightGeneral dbqFlightGeneral, FieldDataSet fieldDataSet,
                AddressSource addressSource, FlightPlanEditionMode flightPlanEditionMode, boolean autoCheck) {
            shownMessages.add(messageDetail);
            shownModes.add(flightPlanEditionMode);
            super.showMessage(messageDetail, dbqFlightGeneral, fieldDataSet, addressSource, flightPlanEditionMode, autoCheck);
        }
    }
}
