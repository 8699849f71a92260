package selveria.cfmu.chmi.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.standin.StandInClient.Outcome;
import selveria.cfmu.chmi.standin.StandInClient.ProfileReceiver;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.EnvServer;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnvTasksTest {

    private static final UsageContext CONTEXT = new UsageContext("test");

    @TempDir
    static Path home;

    private static StandInClient client;

    @BeforeAll
    static void startClient() throws Exception {
        client = StandInClient.start(home);
        SwingUtilities.invokeAndWait(() -> client.chmi.setInitialDataRelease(EnvServer.getExistingDataReleases().get(0)));
    }

    private static MessageDetail message(String text) {
        MessageDetail detail = new MessageDetail();
        detail.setText(text);
        return detail;
    }

    private static ProfileReceiver listProfile(String text) throws Exception {
        ProfileReceiver receiver = new ProfileReceiver();
        StandInClient.run(new ListProfileTask(CONTEXT, FPServer.IFPS, message(text), CommonPreferences.IFPS_NM_PROFILE_COLOR,
                CommonPreferences.NM_PROFILE_DESC, CommonPreferences.IFPS_AO_PROFILE_COLOR, CommonPreferences.AO_PROFILE_DESC,
                receiver, client.chmi.getMapApplication(), Boolean.FALSE, null));
        return receiver;
    }

    private static PlotProfileTask plotProfile(IProfileListProxy previous, boolean vertical, ProfileReceiver receiver) {
        return new PlotProfileTask(CONTEXT, FPServer.IFPS, previous, message(StandInClient.FPL),
                CommonPreferences.IFPS_NM_PROFILE_COLOR, CommonPreferences.NM_PROFILE_DESC, CommonPreferences.IFPS_AO_PROFILE_COLOR,
                CommonPreferences.AO_PROFILE_DESC, vertical, true, client.chmi.getMapApplication(), receiver);
    }

    @Test
    void listProfileYieldsTheEventsInOrderOfTime() throws Exception {
        ProfileEvent[] events = listProfile(StandInClient.FPL).profile.getProfileEvents();

        List<String> points = new ArrayList<String>();
        for (int i = 0; i < events.length; i++) {
            assertTrue(i == 0 || !events[i].getTimeOver().before(events[i - 1].getTimeOver()));
            if (!events[i].getProfileEventType().name().startsWith("AIRSPACE")) {
                points.add(events[i].getEvent() + " " + events[i].getIdentifier());
            }
        }
        assertEquals(List.of("DEP EBBR", "OVER DENUT", "ARR LFPG"), points);
    }

    @Test
    void listProfileOfATextThatIsNoFlightPlanEndsInError() throws Exception {
        Outcome outcome = StandInClient.run(new ListProfileTask(CONTEXT, FPServer.IFPS, message("(ARR-TST001-EBBR1000-LFPG0045)"),
                null, null, null, null, new ProfileReceiver(), null, null, null));

        assertEquals(TaskStatus.FINISHED_ERROR, outcome.status);
    }

    @Test
    void plotProfileReplacesItsPlotOnTheMapAndOpensTheVerticalView() throws Exception {
        ProfileReceiver receiver = new ProfileReceiver();
        StandInClient.run(plotProfile(null, false, receiver));
        IProfileListProxy first = receiver.plot;
        assertNotNull(first);

        StandInClient.run(plotProfile(first, true, receiver));

        assertSame(first, receiver.plot);
        List<String> plotted = client.map.getMap().getPlotted();
        assertEquals(1, plotted.stream().filter(line -> line.contains("TST001")).count());
        assertTrue(plotted.contains("profile NM Estimated #000000: TST001 EBBR-LFPG EBBR DENUT LFPG"), plotted.toString());
        List<String> requests = client.map.getMap().getRequests();
        assertTrue(requests.get(requests.size() - 1).startsWith("vertical view"), requests.toString());
    }

    @Test
    void sidNStarPlotsTheProceduresOfTheAerodrome() throws Exception {
        Outcome sids = StandInClient.run(new SidNStarTask(CONTEXT, FPServer.IFPS, "EBBR", true, message(StandInClient.FPL),
                client.chmi.getMapApplication(), null));
        Outcome stars = StandInClient.run(new SidNStarTask(CONTEXT, FPServer.IFPS, "EBCI", false, message(StandInClient.FPL),
                client.chmi.getMapApplication(), null));

        assertEquals(TaskStatus.FINISHED_SUCCESS, sids.status);
        assertTrue(client.map.getMap().getPlotted().contains("objects SID EBBR: [SID DENUT1C, SID CIV2C, SID LNO3C]"));
        assertEquals(TaskStatus.FINISHED_WARNINGS, stars.status);
        assertEquals("No STAR known for EBCI", stars.message);
    }

    @Test
    void invalidFraSetsTheMapTimeToWhenTheFlightEntersIt() throws Exception {
        StandInClient.run(new InvalidFRASetMapTimeTask(CONTEXT, FPServer.IFPS, message(StandInClient.FPL),
                "ROUTE: FRA EBFRA NOT COMPLIANT", client.chmi.getMapApplication(), null));

        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("10:06", time.format(client.map.getMap().getMapTime()));
    }

    @Test
    void envQueryShowsTheNamedObjectsInTheEnvApplicationOrOnTheMap() throws Exception {
        StandInClient.run(new EnvQueryTask(CONTEXT, FPServer.IFPS, "EBBRZQZX", client.chmi.getEnvApplication(),
                client.chmi.getMapApplication(), message(StandInClient.FPL), EnvQueryTask.SearchType.FPL_ORIGINATOR_SEARCH, true, false, null));
        StandInClient.run(new EnvQueryTask(CONTEXT, FPServer.IFPS, " UL610 ", client.chmi.getEnvApplication(),
                client.chmi.getMapApplication(), message(StandInClient.FPL), EnvQueryTask.SearchType.FPL_EDITOR_SEARCH, false, true, null));
        Outcome unknown = StandInClient.run(new EnvQueryTask(CONTEXT, FPServer.IFPS, "XXXXX", client.chmi.getEnvApplication(),
                client.chmi.getMapApplication(), message(StandInClient.FPL), EnvQueryTask.SearchType.FPL_ERROR_SEARCH, true, false, null));

        assertEquals(List.of("test: [AERODROME EBBR]"), client.env.getShown());
        assertTrue(client.map.getMap().getPlotted().contains("objects UL610: [ROUTE UL610]"));
        assertEquals(TaskStatus.FINISHED_WARNINGS, unknown.status);
    }
}
