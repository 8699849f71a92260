/*
 * Tests the Flight Management editor actions that send a flight to other components and reads back
 * what those components recorded. These are the map's plotted objects, time and requests,
 * EnvServer's requests, the ENV view's shown items and the ATFCM queries. The client is started
 * once through FlightManagementDriver. Before each test IfpsServer is reset, and after each test
 * the windows are closed, so no test sees another's flights or frames. runAny presses an action
 * and waits for the controller to become active again before any result is read.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.anyAction;
import static selveria.cfmu.chmi.controller.FlightManagementDriver.selectInEditor;
import static selveria.cfmu.chmi.controller.IfpsClient.answer;
import static selveria.cfmu.chmi.controller.IfpsClient.newFlightPlan;
import static selveria.cfmu.chmi.controller.IfpsClient.run;
import static selveria.cfmu.chmi.controller.IfpsClient.setText;
import static selveria.cfmu.chmi.controller.IfpsClient.waitUntil;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.onEdt;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForDialog;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.waitForWindow;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.windows;

import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;
import selveria.cfmu.chmi.standin.MapComponentStandIn;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.server.EnvServer;
import selveria.cfmu.server.IfpsServer;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Flight Management editor's actions that show the flight elsewhere: on the map, in the
 * textual profile window, in the ENV application and in the ATFCM flight lists.
 */
class FlightManagementDisplayTest {

    private static final String VALID_FPL = StandInClient.FPL.replace(" XXXXX", "");

    @TempDir
    static Path home;

    /**
     * Held so tests can reach the map, ENV and chmi components through client.client.
     */
    private static IfpsClient client;

    @BeforeAll
    static void startClient() throws Exception {
        client = FlightManagementDriver.start(home);
    }

    @BeforeEach
    void freshServer() {
        IfpsServer.reset();
    }

    @AfterEach
    void closeWindows() {
        IfpsClient.closeWindows();
    }

    private static MapComponentStandIn map() {
        return client.client.map.getMap();
    }

    /**
     * anyAction finds the button by its action name; waiting for isActive ensures the action has
     * finished before its result is checked.
     */
    private static void runAny(FlightManagementControllerImpl fm, String name) {
        AbstractButton button = anyAction(fm, name);
        onEdt(() -> button.doClick());
        waitUntil(fm::isActive);
    }

    @Test
    void aRestrictedAirspaceOnTheProfileIsAnIgnorableRsErrorWhoseCrossingSetsTheMapTime() {
        FlightManagementControllerImpl fm = newFlightPlan();
        // This route is expected to cross restricted airspace EBD26.
        setText(fm, "(FPL-TST002-IG -C525/L-SDFGRWY/S -EBBR0900 -N0250F090 HUL UZ707 DIK -ELLX0040 -DOF/240315)");
        run(fm, "Validate & Try");

        ValidationError error = IfpsClient.errors(fm).get(0);
        assertEquals("PROF205: ROUTE CROSSES RESTRICTED AIRSPACE EBD26", error.getErrorMessage());
        assertEquals("EBD26", error.getRestriction());
        // A fresh error is not yet acknowledged.
        assertEquals(Boolean.FALSE, error.getAcknowledged());

        onEdt(() -> FlightManagementDriver.errorTable(fm).setRowSelectionInterval(0, 0));
        // Acts on the selected restriction error and moves the map time to the crossing.
        runAny(fm, "Set Map RS applicability");
        SimpleDateFormat time = new SimpleDateFormat("yyMMdd HH:mm");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatted in UTC; the flight is off blocks at 0900 on DOF 240315, and the crossing comes
        // out seven minutes later, at 09:07 that day.
        assertEquals("240315 09:07", time.format(map().getMapTime()));
    }

    @Test
    void plotDrawsTheProfileOfTheTypedTextOnTheMapAndVerticalViewShowsIt() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, VALID_FPL);

        // Plot works on the typed text without a prior check.
        runAny(fm, "Plot");
        List<String> plotted = map().getPlotted();
        assertEquals(1, plotted.size(), plotted.toString());
        // One entry naming the flight, its aerodromes and its route points.
        assertEquals("profile NM Estimated #000000: TST001 EBBR-LFPG EBBR DENUT LFPG", plotted.get(0));

        runAny(fm, "Vertical View");
        List<String> requests = map().getRequests();
        // Vertical View sends the map a request built from the plotted profile, and only that
        // request's prefix is checked.
        assertTrue(requests.get(requests.size() - 1).startsWith("vertical view [profile "), requests.toString());
    }

    @Test
    void listProfileOpensTheTextualProfileWindowOfTheTypedText() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, VALID_FPL);

        runAny(fm, "List Profile");

        JInternalFrame profile = waitForWindow("IFPS - Profile - ");
        // The predicate accepts any table, so the first JTable found in the profile window is
        // used.
        JTable table = onEdt(() -> find(profile, JTable.class, t -> true));
        assertTrue(onEdt(table::getRowCount) > 2);
        assertTrue(onEdt(profile::getTitle).contains("TST001"));
    }

    @Test
    void listProfileOfAFlightAcrossTheAiracChangeAsksTheDataReleaseAndClosingTheChoiceListsNothing() {
        // Makes the existing data releases available to the selection dialog opened below.
        onEdt(() -> client.client.chmi.setAccessibleDataReleaseList(EnvServer.getExistingDataReleases()));
        FlightManagementControllerImpl fm = newFlightPlan();
        // departs late on the last day of AIRAC 2401, lands in 2402
        setText(fm, VALID_FPL.replace("EBBR1000", "EBBR2330").replace("-0)", "-DOF/240221)"));
        run(fm, "Validate & Try");
        AbstractButton listProfile = anyAction(fm, "List Profile");

        onEdt(() -> listProfile.doClick());
        // Choosing release 2402 sends the profile request to ENV and opens the profile window.
        answer("Data Release Selection", "2402");
        JInternalFrame profile = waitForWindow("IFPS - Profile - ");
        onEdt(() -> profile.doDefaultCloseAction());
        List<String> asked = EnvServer.getRequests();
        // The last request recorded by EnvServer must be the profile request.
        assertEquals("MDR-511-1: profile", asked.get(asked.size() - 1));

        onEdt(() -> listProfile.doClick());
        Dialog choice = waitForDialog("Data Release Selection");
        // Closing the choice dialog without choosing a release.
        onEdt(() -> choice.dispatchEvent(new WindowEvent(choice, WindowEvent.WINDOW_CLOSING)));
        waitUntil(fm::isActive);
        // Closing the choice asks ENV nothing more and opens no profile window, and the status
        // reports that the operation was abandoned.
        assertEquals(asked, EnvServer.getRequests());
        assertTrue(onEdt(() -> windows("IFPS - Profile - ").isEmpty()));
        assertEquals("Operation abandoned", IfpsClient.status(fm));
    }

    @Test
    void sidAndStarPlotTheProceduresOfTheDepartureAndDestinationAerodromes() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, VALID_FPL);
        run(fm, "Validate & Try");

        // SID is pressed before STAR, so they are the second-to-last and last plotted entries.
        runAny(fm, "SID");
        runAny(fm, "STAR");

        List<String> plotted = map().getPlotted();
        assertTrue(plotted.get(plotted.size() - 2).startsWith("objects SID EBBR: ") && plotted.get(plotted.size() - 2).contains("DENUT1C"), plotted.toString());
        assertTrue(plotted.get(plotted.size() - 1).startsWith("objects STAR LFPG: ") && plotted.get(plotted.size() - 1).contains("BOGNA1W"), plotted.toString());
    }

    @Test
    void queryListsTheSelectedAerodromeInEnvAndShowDrawsTheSelectedAirwayOnTheMap() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, VALID_FPL);

        // Query and Show act on the text selected in the editor: an aerodrome for Query, an airway
        // for Show.
        selectInEditor(fm, "EBBR");
        runAny(fm, "Query");
        List<String> shown = client.client.env.getShown();
        assertTrue(shown.get(shown.size() - 1).contains("EBBR"), shown.toString());

        selectInEditor(fm, "UL610");
        runAny(fm, "Show");
        List<String> plotted = map().getPlotted();
        assertTrue(plotted.get(plotted.size() - 1).startsWith("objects UL610: ") && plotted.get(plotted.size() - 1).contains("UL610"), plotted.toString());
    }

    @Test
    void atfcmListsAskForTheFlightsOverTheSelectedPointAndOfTheMessageArcid() {
        FlightManagementControllerImpl fm = newFlightPlan();
        setText(fm, VALID_FPL);
        run(fm, "Validate & Try");

        selectInEditor(fm, "DENUT");
        runAny(fm, "ATFCM Flight List");
        // select(0, 0) leaves an empty selection, so the ARCID list is asked for the message's
        // ARCID rather than for the point.
        onEdt(() -> IfpsClient.editor(fm).select(0, 0));
        runAny(fm, "ATFCM ARCID List");

        List<String> queries = FlightManagementDriver.atfcm.getQueries();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The queries carry the current day in UTC, so the expected strings are built from today's
        // date.
        String today = day.format(new Date());
        assertEquals(List.of("flight list TACT point DENUT FL0-990 TD " + today, "ARCID list TACT TST001 " + today),
                queries.subList(queries.size() - 2, queries.size()));
    }
}
