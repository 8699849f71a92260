package selveria.cfmu.chmi.standin;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.Profile;
import selveria.cfmu.chmi.controller.AbstractController;
import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.controller.ChmiControllerStub;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.TextualProfileControllerStub;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.task.AbstractTask;

import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Test set-up: the root controller with the MAP and ENV stand-ins registered and started, a user
 * signed in whose preferences are kept under a temporary home; and a way to run a task to its end.
 */
public final class StandInClient {

    /**
     * A flight plan message shared by the tests; its route holds XXXXX, the name EnvTasksTest
     * queries as unknown.
     */
    public static final String FPL = "(FPL-TST001-IS -A320/M-SDFGRWY/S -EBBR1000 -N0450F350 DENUT UL610 XXXXX -LFPG0045 -0)";

    public final ChmiControllerImpl chmi;
    public final MapApplicationStandIn map = new MapApplicationStandIn();
    public final EnvApplicationStandIn env = new EnvApplicationStandIn();

    private StandInClient() {
        chmi = new ChmiControllerImpl();
        // The controller's stub is built from the controller itself, and the next line makes this
        // instance the global one, so code reaching the controller through ChmiControllerAccess
        // finds this client.
        chmi.setControllerStub(ChmiControllerStub.Factory.newInstance(chmi));
        ChmiControllerAccess.setChmiControllerInstance(chmi);
        map.setControllerStub(MapApplicationControllerStub.Factory.newInstance(map));
        env.setControllerStub(EnvApplicationControllerStub.Factory.newInstance(env));
        chmi.setMapApplication(map);
        chmi.setEnvApplication(env);
        ChmiAccess.setProfile(new Profile("tester", "FMP", null, "TEST", Collections.<String>emptySet()));
        chmi.initOnNewProfile();
        map.start(null);
        env.start(null);
    }

    public static StandInClient start(Path home) throws Exception {
        // Set before the client is built, so the signed-in user's preferences are kept under the
        // given directory.
        System.setProperty("user.home", home.toString());
        // A one-element array lets the lambda on the event thread hand the built client back;
        // invokeAndWait returns only after it has been stored.
        StandInClient[] client = new StandInClient[1];
        SwingUtilities.invokeAndWait(() -> client[0] = new StandInClient());
        return client[0];
    }

    /** How a task ended. */
    public static final class Outcome {
        /**
         * Volatile because the status callback writes these on one thread and the test reads them
         * on another after the latch opens.
         */
        public volatile TaskStatus status;
        public volatile String message;
    }

    /** Launches the task from a controller without stub and waits for its final status. */
    public static Outcome run(AbstractTask<?> task) throws Exception {
        Outcome outcome = new Outcome();
        CountDownLatch ended = new CountDownLatch(1);
        AbstractController<Object> launcher = new AbstractController<Object>() {
            public String getName() {
                return "launcher";
            }

            @Override
            public void taskStatusChanged(long taskId, TaskStatus status, String message) {
                // RUNNING is an intermediate report. Any other status is taken as the end and
                // releases the waiting caller; later calls leave the already-open latch as it is.
                if (status != TaskStatus.RUNNING) {
                    outcome.status = status;
                    outcome.message = message;
                    ended.countDown();
                }
            }
        };
        // Only the launch runs on the event thread. The latch wait stays on the caller's thread,
        // since status reports arrive on the event thread and waiting there would block them.
        SwingUtilities.invokeAndWait(() -> launcher.launch(task));
        // After 20 seconds it throws instead of hanging the test run.
        if (!ended.await(20, TimeUnit.SECONDS)) {
            throw new IllegalStateException("Task did not end");
        }
        return outcome;
    }

    /** Keeps what the profile tasks hand back. */
    public static final class ProfileReceiver implements TextualProfileControllerStub {
        public volatile TrajectoryAdapter profile;
        public volatile IProfileListProxy plot;

        /**
         * Each call replaces the profile kept before; the task id is not kept.
         */
        public void displayTextualProfile(long taskId, TrajectoryAdapter trajectoryAdapter) {
            profile = trajectoryAdapter;
        }

        public void plotCompleted(IProfileListProxy profileListProxy) {
            plot = profileListProxy;
        }
    }
}
