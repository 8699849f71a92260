/*
 * Tests ChmiControllerImpl, the controller the applications are plugged into. The first test
 * checks that one application failing to start does not fail the overall start: the other
 * application runs and the preference action becomes enabled. The second test checks that each
 * application slot accepts only one application, and that an FPL application can be found by
 * server. Each test body runs on the Swing event thread; the first test points user.home at a
 * temporary directory for its duration.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.flight.FPServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChmiControllerImplTest {

    static class Application<S extends ApplicationControllerStub> extends AbstractApplicationController<S> {
        /**
         * The status doSelfStart reports as soon as it is called.
         */
        final ProcedureStatus startStatus;

        Application(ProcedureStatus startStatus) {
            this.startStatus = startStatus;
        }

        public String getName() {
            // Including the status gives the two applications of a test different names.
            return "application " + startStatus;
        }

        @Override
        protected void doSelfStart() {
            notifyStartProcedureStatus(startStatus);
        }
    }

    @TempDir
    Path home;

    @Test
    void aFailingApplicationDoesNotStopTheStart() throws Exception {
        // user.home is redirected to the temporary directory during the start and set back
        // afterwards.
        String savedHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        List<ProcedureStatus> outcome = new ArrayList<ProcedureStatus>();
        Object[] result = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            ChmiControllerImpl chmi = new ChmiControllerImpl();
            chmi.setControllerStub(ChmiControllerStub.Factory.newInstance(chmi));
            ChmiControllerAccess.setChmiControllerInstance(chmi);
            Application<CiamApplicationControllerStub> failing = new Application<>(ProcedureStatus.FAILURE);
            Application<EnvApplicationControllerStub> working = new Application<>(ProcedureStatus.SUCCESS);
            chmi.setCiamApplication(failing);
            chmi.setEnvApplication(working);
            chmi.start(outcome::add);
            result[0] = chmi.getState();
            result[1] = failing.getState();
            result[2] = working.getState();
            // All states are read inside the same event-thread turn as the start.
            result[3] = DesktopManager.getInstance().getPreferenceAction().isEnabled();
        });
        System.setProperty("user.home", savedHome);

        // The overall start succeeds although the CIAM application failed and stayed NEW, while
        // the ENV application runs.
        assertEquals(List.of(ProcedureStatus.SUCCESS), outcome);
        assertEquals(ControllerState.RUNNING, result[0]);
        assertEquals(ControllerState.NEW, result[1]);
        assertEquals(ControllerState.RUNNING, result[2]);
        assertEquals(Boolean.TRUE, result[3]);
    }

    @Test
    void eachApplicationSlotTakesOneApplication() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ChmiControllerImpl chmi = new ChmiControllerImpl();
            chmi.setDataReleaseApplication(new Application<>(ProcedureStatus.SUCCESS));
            // A second application for an occupied slot is refused with an IllegalStateException
            // carrying the slot's name.
            IllegalStateException refused = assertThrows(IllegalStateException.class,
                    () -> chmi.setDataReleaseApplication(new Application<>(ProcedureStatus.SUCCESS)));
            assertEquals("Data Release application already set", refused.getMessage());

            Application<FPLApplicationControllerStub> ifpuv = new Application<>(ProcedureStatus.SUCCESS);
            // The stub is built around the application and also set on it, so the lookup below can
            // be compared by identity.
            FPLApplicationControllerStub stub = FPLApplicationControllerStub.Factory.newInstance(ifpuv);
            ifpuv.setControllerStub(stub);
            chmi.setIfpuvApplication(ifpuv);
            // Looking up IFPUV returns the very stub set above, and the IFPS slot stays empty.
            assertSame(stub, chmi.getFPLApplication(FPServer.IFPUV));
            assertTrue(chmi.getIfpsApplication() == null);
        });
    }
}
