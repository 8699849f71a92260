/*
 * Starts one StandInClient for the whole class and fixes its initial data release to the first one
 * EnvServer lists. Each test then runs an ENV task through StandInClient.run and checks its end
 * status and message. All tests share that client and its temporary home.
 */
package selveria.cfmu.chmi.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.standin.StandInClient;
import selveria.cfmu.chmi.standin.StandInClient.Outcome;
import selveria.cfmu.chmi.standin.StandInClient.ProfileReceiver;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.server.EnvServer;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * How the ENV tasks end when the ENV server has nothing to show: in error for a text that is no
 * flight plan, with a warning when it knows nothing of what was asked.
 */
class EnvTasksTest {

    private static final UsageContext CONTEXT = new UsageContext("test");

    @TempDir
    static Path home;

    private static StandInClient client;

    @BeforeAll
    static void startClient() throws Exception {
        client = StandInClient.start(home);
        // The release is set on the event thread after start has returned, so every task below
        // works against the same data release.
        SwingUtilities.invokeAndWait(() -> client.chmi.setInitialDataRelease(EnvServer.getExistingDataReleases().get(0)));
    }

    /**
     * Wraps raw message text in a MessageDetail, the form the tasks take; no other field is set.
     */
    private static MessageDetail message(String text) {
        MessageDetail detail = new MessageDetail();
        detail.setText(text);
        return detail;
    }

    @Test
    void listProfileOfATextThatIsNoFlightPlanEndsInError() throws Exception {
        // An ARR message is passed where a flight plan is expected; apart from a fresh
        // ProfileReceiver, the optional arguments are null.
        Outcome outcome = StandInClient.run(new ListProfileTask(CONTEXT, FPServer.IFPS, message("(ARR-TST001-EBBR1000-LFPG0045)"),
                null, null, null, null, new ProfileReceiver(), null, null, null));

        assertEquals(TaskStatus.FINISHED_ERROR, outcome.status);
    }

    @Test
    void sidNStarOfAnAerodromeWithoutProceduresEndsWithAWarning() throws Exception {
        Outcome stars = StandInClient.run(new SidNStarTask(CONTEXT, FPServer.IFPS, "EBCI", false, message(StandInClient.FPL),
                client.chmi.getMapApplication(), null));

        assertEquals(TaskStatus.FINISHED_WARNINGS, stars.status);
        assertEquals("No STAR known for EBCI", stars.message);
    }

    @Test
    void envQueryOfAnUnknownNameEndsWithAWarning() throws Exception {
        // XXXXX is the unknown point in the route of StandInClient.FPL, searched as a flight plan
        // error.
        Outcome unknown = StandInClient.run(new EnvQueryTask(CONTEXT, FPServer.IFPS, "XXXXX", client.chmi.getEnvApplication(),
                client.chmi.getMapApplication(), message(StandInClient.FPL), EnvQueryTask.SearchType.FPL_ERROR_SEARCH, true, false, null));

        assertEquals(TaskStatus.FINISHED_WARNINGS, unknown.status);
        assertEquals("No ENV object found for: XXXXX", unknown.message);
    }
}
