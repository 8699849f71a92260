/*
 * Starts the client on the Swing event thread, and keeps the JVM alive until the root controller
 * reaches DISPOSED. The path is: main merges the configuration into the system properties, may
 * configure logging, then waits while start builds the root controller. start gives the root
 * controller its stub, makes it reachable through ChmiControllerAccess, registers the
 * applications, hooks the exit to disposal and launches the start procedure. A failed start shuts
 * the root controller down, so disposal ends the program in both cases.
 */
package selveria.cfmu.chmi;

import selveria.cfmu.chmi.controller.AtfcmApplicationControllerStub;
import selveria.cfmu.chmi.controller.ChmiControllerImpl;
import selveria.cfmu.chmi.controller.ChmiControllerStub;
import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerImpl;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.FPLApplicationControllerStub;
import selveria.cfmu.chmi.controller.IControllerStateListener;
import selveria.cfmu.chmi.controller.IfpsApplicationControllerImpl;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.standin.AtfcmApplicationStandIn;
import selveria.cfmu.chmi.standin.EnvApplicationStandIn;
import selveria.cfmu.chmi.standin.MapApplicationStandIn;
import selveria.cfmu.chmi.util.ConfigReader;
import selveria.cfmu.chmi.util.GroupProperties;

import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Starts the client: reads chmi.properties into the system properties (options given on the
 * command line win), configures the log, builds the root controller with its applications on the
 * event thread and starts it. The program ends when the root controller is disposed.
 */
public final class Chmi {

    /** Run when the root controller is disposed. */
    static Runnable exit = new Runnable() {
        // Exits with status 0 even after a failed start, because that path also goes through
        // shutdown to DISPOSED.
        public void run() {
            System.exit(0);
        }
    };

    private Chmi() {
    }

    public static void main(String[] args) throws Exception {
        // The merge runs before the log4j check, so a log4j.configuration taken from the file
        // counts as well as one from the command line.
        GroupProperties.mergeProperties(System.getProperties(), ConfigReader.readConfig(), false);
        URL log4j = Chmi.class.getResource("/log4j.properties");
        // When that property is set, the bundled log4j.properties is skipped. When no such
        // resource is on the classpath, nothing is configured here.
        if (System.getProperty("log4j.configuration") == null && log4j != null) {
            PropertyConfigurator.configure(log4j);
        }
        // main blocks until start returns on the event thread. An exception thrown in start
        // reaches main wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                start();
            }
        });
    }

    private static void start() {
        final ChmiControllerImpl chmi = new ChmiControllerImpl();
        // The stub wraps the controller it is handed to; the applications below get theirs the
        // same way.
        chmi.setControllerStub(ChmiControllerStub.Factory.newInstance(chmi));
        ChmiControllerAccess.setChmiControllerInstance(chmi);
        registerApplications(chmi);
        // The listener is added before the start, so the shutdown of a failed start still reaches
        // exit.
        chmi.addStateListener(new IControllerStateListener<Controller>() {
            public void stateChanged(Controller controller, ControllerState previousState, ControllerState newState) {
                if (newState == ControllerState.DISPOSED) {
                    exit.run();
                }
            }

            public void propertyChanged(Controller controller) {
            }
        });
        // Only the first status of the start procedure reaches this listener. Any status other
        // than SUCCESS (FAILURE, CANCELLED...) is logged and leads to shutdown.
        chmi.start(new IProcedureStatusListener() {
            public void procedureCompleted(ProcedureStatus status) {
                if (status != ProcedureStatus.SUCCESS) {
                    Logger.getLogger(Chmi.class).error("CHMI could not start (" + status + ")");
                    // shutdown disposes the children in reverse order and then sets DISPOSED,
                    // which runs exit through the listener above.
                    chmi.shutdown();
                }
            }
        });
    }

    /**
     * The applications of the client, each registered once while the root controller is NEW.
     */
    private static void registerApplications(ChmiControllerImpl chmi) {
        // Each application gets its stub before it is handed to the root controller.
        DataReleaseApplicationControllerImpl dataRelease = new DataReleaseApplicationControllerImpl();
        dataRelease.setControllerStub(DataReleaseApplicationControllerStub.Factory.newInstance(dataRelease));
        chmi.setDataReleaseApplication(dataRelease);
        MapApplicationStandIn map = new MapApplicationStandIn();
        map.setControllerStub(MapApplicationControllerStub.Factory.newInstance(map));
        chmi.setMapApplication(map);
        EnvApplicationStandIn env = new EnvApplicationStandIn();
        env.setControllerStub(EnvApplicationControllerStub.Factory.newInstance(env));
        chmi.setEnvApplication(env);
        AtfcmApplicationStandIn atfcm = new AtfcmApplicationStandIn();
        atfcm.setControllerStub(AtfcmApplicationControllerStub.Factory.newInstance(atfcm));
        chmi.setAtfcmApplication(atfcm);
        IfpsApplicationControllerImpl ifps = new IfpsApplicationControllerImpl();
        ifps.setControllerStub(FPLApplicationControllerStub.Factory.newInstance(ifps));
        chmi.setIfpsApplication(ifps);
    }
}
