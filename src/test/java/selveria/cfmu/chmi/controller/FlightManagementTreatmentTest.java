package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.controller.IfpsClient.answer;
import static selveria.cfmu.chmi.controller.IfpsClient.editor;
import static selveria.cfmu.chmi.controller.IfpsClient.errorTable;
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
import static selveria.cfmu.chmi.controller.IfpsClient.tabs;
import static selveria.cfmu.chmi.controller.IfpsClient.waitUntil;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.text;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModelImpl;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.view.FlightPlanEditorTextArea;
import selveria.cfmu.cua.domain.flight.ifps.FplHistoryInfo;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.server.IfpsServer;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Submit, suspend, reject, refer and delete in the IFPS Flight Management window, and what they
 * change in the IFPS stand-in's store.
 */
class FlightManagementTreatmentTest implements IfpsClient.Lifecycle {

    @TempDir
    static Path home;

    @BeforeAll
    static void startClient() throws Exception {
        IfpsClient.start(home);
    }

    @Test
    void submitIsRefusedWithErrorsAndStoresAValidFlightPlanClosingItsTab() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, StandInClient.FPL);
        run(fm, "Submit");
        assertEquals("Cannot Apply Due To Some ERRORS!", status(fm));
        assertEquals(1, tabs(fm));

        setText(fm, StandInClient.FPL.replace(" XXXXX", ""));
        // The originator address is set directly on the field found by its name.
        onEdt(() -> find(tab(fm), JTextField.class, f -> "originatorAddress".equals(f.getName())).setText("EBBRZQZX"));
        // Run later, because submitting a valid plan asks whether to create an FPL message; the
        // answer No still stores the plan.
        runLater(fm, "Submit");
        answer("Create FPL Message", "No");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        MessageSummary stored = flightPlan("TST001");
        assertEquals("EBBRZQZX", stored.getOriginator().getOriginatorAddress());
        // A newly stored plan has exactly one history event.
        assertEquals(1, IfpsServer.getInstance().getHistory(stored).getInfos().length);
    }

    @Test
    void suspendPutsTheReceivedMessageAsideAndClosesItsTab() {
        // Fetched now, because the message's summary is needed to read its history after the
        // action.
        MessageSummary received = received("EF00000004");
        FlightManagementControllerImpl fm = openReceived("EF00000004");
        runLater(fm, "Suspend");
        assertTrue(text(waitForDialog("Question")).contains("SUSPEND ?"));
        answer("Question", "Yes");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        assertEquals("SUSPENDED", lastEvent(received).getCheckPoint());
    }

    @Test
    void rejectSendsTheRouteSetAsPossibleRouteAndClosesEveryTabOfTheMessage() {
        MessageSummary received = received("EF00000004");
        FlightManagementControllerImpl fm = openReceived("EF00000004");
        // Opening the same message a second time gives a second tab, and the reject must close
        // both.
        openReceived("EF00000004");
        assertEquals(2, tabs(fm));
        // Ignoring the first error and validating again clears that error, so Set can take the
        // route.
        onEdt(() -> errorTable(fm).setRowSelectionInterval(0, 0));
        press(fm, "Ignore");
        run(fm, "Validate & Try");

        // Set copies the current route into the proposed route area; Clear empties it, and the
        // second Set restores it before rejecting.
        run(fm, "Set");
        String route = "ARTIP UN872 SPY UM150 CIV XAMAN CMB";
        assertEquals(route, proposedRoute(fm));
        press(fm, "Clear");
        assertEquals("", proposedRoute(fm));
        run(fm, "Set");
        onEdt(() -> errorTable(fm).setRowSelectionInterval(0, 0));
        // The error is ignored no longer before Reject, so the message is rejected with it in
        // place.
        press(fm, "Unignore");
        run(fm, "Reject");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        assertFalse(queued("EF00000004"));
        FplHistoryInfo rejected = lastEvent(received);
        assertEquals("REJECTED", rejected.getCheckPoint());
        // The rejection detail carries the route set above as POSRTE.
        assertTrue(rejected.getDetail().contains("POSRTE: " + route), rejected.getDetail());
    }

    @Test
    void referKeepsTheMessageQueuedAsReferredAndClosesItsTab() {
        MessageSummary received = received("EF00000006");
        FlightManagementControllerImpl fm = openReceived("EF00000006");
        runLater(fm, "Refer");
        assertTrue(text(waitForDialog("Confirm")).contains("REFER ?"));
        answer("Confirm", "Yes");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        // Unlike reject and delete, refer leaves the message in the queue.
        assertTrue(queued("EF00000006"));
        assertEquals("REFERRED", lastEvent(received).getCheckPoint());
    }

    @Test
    void deleteTakesTheMessageOutOfTheQueueAndClosesItsTab() {
        // No summary is fetched here, because only the queue is checked afterwards.
        FlightManagementControllerImpl fm = openReceived("EF00000005");
        runLater(fm, "Delete");
        assertTrue(text(waitForDialog("Question")).contains("The Flight Plan?"));
        answer("Question", "Yes");
        waitUntil(() -> fm.getState() == ControllerState.DISPOSED);

        assertFalse(queued("EF00000005"));
    }

    @Test
    void withoutTheTreatRightTheEditorPopupOffersListProfileButNoRefer() {
        // The profile is saved and restored in finally, because the client, and so its profile, is
        // shared by all tests of the class.
        Profile profile = ChmiAccess.getProfile();
        onEdt(() -> {
            // The profile is given only the submit right, and initOnNewProfile applies it.
            ChmiAccess.setProfile(new Profile("tester", "FMP", null, "TEST", Set.of(CombinedRoutesConfigurationModelImpl.RIGHT_SUBMIT)));
            ChmiControllerAccess.getChmiControllerImplInstance().initOnNewProfile();
        });
        try {
            FlightManagementControllerImpl fm = openReceived("EF00000006");
            List<String> items = onEdt(() -> {
                List<String> names = new ArrayList<String>();
                // Only menu items backed by an action are collected; separators and other
                // components are skipped.
                for (Component item : editor(fm).getComponentPopupMenu().getComponents()) {
                    if (item instanceof AbstractButton && ((AbstractButton) item).getAction() != null) {
                        names.add((String) ((AbstractButton) item).getAction().getValue(Action.NAME));
                    }
                }
                return names;
            });
            assertTrue(items.contains("List Profile") && !items.contains("Refer"), items.toString());
        } finally {
            onEdt(() -> {
                ChmiAccess.setProfile(profile);
                ChmiControllerAccess.getChmiControllerImplInstance().initOnNewProfile();
            });
        }
    }

    /**
     * Fails the test when no queued message has that EFPM id.
     */
    private static MessageSummary received(String efpmId) {
        for (MessageDetail message : IfpsServer.getInstance().getQueue()) {
            if (message.getMessageSummary().getEfpmId().equals(efpmId)) {
                return message.getMessageSummary();
            }
        }
        throw new AssertionError(efpmId + " is not queued");
    }

    /**
     * Takes the latest history event; it expects the message to have at least one.
     */
    private static FplHistoryInfo lastEvent(MessageSummary message) {
        FplHistoryInfo[] events = IfpsServer.getInstance().getHistory(message).getInfos();
        return events[events.length - 1];
    }

    private static String proposedRoute(FlightManagementControllerImpl fm) {
        // The proposed route area is found by its component name, and its text is trimmed.
        return onEdt(() -> find(tab(fm), FlightPlanEditorTextArea.class, t -> "txtEditorRoute".equals(t.getName())).getText().trim());
    }
}
