/*
 * Tests the lifecycle of composed controllers through Recorder, a subclass that writes each state
 * change into a list shared by a parent and its children. The shared list shows the order in which
 * parent and children move through start, shutdown preparation, resume and shutdown. Other tests
 * check three more cases: only the first status a preparation reports counts; a refusal by any
 * controller leaves the whole tree running; and a child registered to start first can abort the
 * parent's start.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.ProcedureStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractControllerTest {

    /** Records its state changes; its shutdown preparation reports the given statuses in turn. */
    static class Recorder extends AbstractComposedController<Object, AbstractController<?>> {
        /**
         * The same list is handed to every Recorder in a test, so one list holds the order of
         * events across parent and children.
         */
        final List<String> events;
        final String name;
        /**
         * Each status is passed to notifyShutdownStatus in array order; tests replace the array to
         * report several statuses, or a refusal, from one preparation.
         */
        ProcedureStatus[] prepareStatuses = {ProcedureStatus.SUCCESS};
        /**
         * When set, the preparation also logs this controller's state, so a test can see what the
         * other controller was doing when this one prepared.
         */
        AbstractController<?> observed;

        Recorder(String name, List<String> events) {
            this.name = name;
            this.events = events;
        }

        public String getName() {
            return name;
        }

        @Override
        protected void stateChanged(ControllerState previousState, ControllerState newState) {
            // Produces entries such as "child NEW>RUNNING".
            events.add(name + " " + previousState + ">" + newState);
        }

        @Override
        protected void doPrepareSelfShutdown() {
            if (observed != null) {
                events.add(name + " prepares while " + observed.getName() + " is " + observed.getState());
            }
            // Every status is reported, even after the first;
            // onlyTheFirstStatusOfAPreparationCounts relies on this to show that later ones are
            // dropped.
            for (ProcedureStatus status : prepareStatuses) {
                notifyShutdownStatus(status);
            }
        }
    }

    @Test
    void statesThroughStartPrepareResumeAndShutdown() {
        List<String> events = new ArrayList<String>();
        Recorder parent = new Recorder("parent", events);
        Recorder child = new Recorder("child", events);
        // The child logs the parent's state when it prepares; this is how the test shows the
        // parent is already WAITING_FOR_DISPOSAL at that point.
        child.observed = parent;
        parent.registerChildController(child);
        List<ProcedureStatus> outcomes = new ArrayList<ProcedureStatus>();

        // The expected events show children reach RUNNING before their parent does.
        parent.start(outcomes::add);
        // The parent enters WAITING_FOR_DISPOSAL before the child does and before the child
        // prepares; the parent logs nothing while preparing because its observed field is null.
        parent.prepareShutdown(outcomes::add);
        // On resume the child again changes state before the parent.
        parent.resume();
        parent.shutdown();
        // The second shutdown must add no event, which is why the expected list ends with a single
        // pair of DISPOSED entries.
        parent.shutdown();

        assertEquals(List.of(
                "child NEW>RUNNING", "parent NEW>RUNNING",
                "parent RUNNING>WAITING_FOR_DISPOSAL",
                "child RUNNING>WAITING_FOR_DISPOSAL", "child prepares while parent is WAITING_FOR_DISPOSAL",
                "child WAITING_FOR_DISPOSAL>RUNNING", "parent WAITING_FOR_DISPOSAL>RUNNING",
                "child RUNNING>DISPOSED", "parent RUNNING>DISPOSED"), events);
        // One SUCCESS comes from start and one from prepareShutdown; resume and shutdown take no
        // callback.
        assertEquals(List.of(ProcedureStatus.SUCCESS, ProcedureStatus.SUCCESS), outcomes);
    }

    @Test
    void onlyTheFirstStatusOfAPreparationCounts() {
        List<String> events = new ArrayList<String>();
        Recorder controller = new Recorder("ctl", events);
        controller.prepareStatuses = new ProcedureStatus[] {ProcedureStatus.CANCELLED, ProcedureStatus.SUCCESS};
        List<ProcedureStatus> outcomes = new ArrayList<ProcedureStatus>();
        // A null start callback is accepted; only the preparation outcome is collected here.
        controller.start(null);

        controller.prepareShutdown(outcomes::add);

        assertEquals(List.of(ProcedureStatus.CANCELLED), outcomes);
        // CANCELLED came first, so the SUCCESS reported after it does not take the controller out
        // of RUNNING.
        assertEquals(ControllerState.RUNNING, controller.getState());
    }

    @Test
    void aRefusingChildOrParentKeepsTheParentAndResumesTheChildrenAlreadyPrepared() {
        List<String> events = new ArrayList<String>();
        Recorder parent = new Recorder("parent", events);
        Recorder first = new Recorder("first", events);
        Recorder second = new Recorder("second", events);
        // The first child prepares successfully, then the second refuses.
        second.prepareStatuses = new ProcedureStatus[] {ProcedureStatus.FAILURE};
        parent.registerChildController(first);
        parent.registerChildController(second);
        parent.start(null);
        List<ProcedureStatus> outcomes = new ArrayList<ProcedureStatus>();

        // All three controllers must be RUNNING afterwards, so the first child, which had already
        // prepared, has been resumed.
        parent.prepareShutdown(outcomes::add);

        assertEquals(List.of(ProcedureStatus.FAILURE), outcomes);
        assertEquals(ControllerState.RUNNING, parent.getState());
        assertEquals(ControllerState.RUNNING, first.getState());
        assertEquals(ControllerState.RUNNING, second.getState());

        // Now both children accept, but the parent's own preparation cancels; the outcome is
        // appended and everything still ends RUNNING.
        second.prepareStatuses = new ProcedureStatus[] {ProcedureStatus.SUCCESS};
        parent.prepareStatuses = new ProcedureStatus[] {ProcedureStatus.CANCELLED};
        parent.prepareShutdown(outcomes::add);

        assertEquals(List.of(ProcedureStatus.FAILURE, ProcedureStatus.CANCELLED), outcomes);
        assertEquals(ControllerState.RUNNING, parent.getState());
        assertEquals(ControllerState.RUNNING, first.getState());
        assertEquals(ControllerState.RUNNING, second.getState());
    }

    @Test
    void shutdownFromNewDisposesOnce() {
        List<String> events = new ArrayList<String>();
        Recorder controller = new Recorder("ctl", events);

        controller.shutdown();
        controller.shutdown();

        assertEquals(List.of("ctl NEW>DISPOSED"), events);
    }

    @Test
    void aFailingFirstChildAbortsTheStart() {
        List<String> events = new ArrayList<String>();
        // This override allows startup to continue after a failure, yet the start below still
        // fails; a failure of the child registered first is therefore not subject to it.
        Recorder parent = new Recorder("parent", events) {
            @Override
            protected boolean continueStartupFollowingFailure(Controller failed, ProcedureStatus status) {
                return true;
            }
        };
        Recorder first = new Recorder("first", events) {
            @Override
            protected void doSelfStart() {
                // Reports FAILURE without changing state, so the child never leaves NEW.
                notifyStartProcedureStatus(ProcedureStatus.FAILURE);
            }
        };
        Recorder other = new Recorder("other", events);
        parent.registerChildController(other);
        // Registered after other, but registered as first, so it is started before other.
        parent.registerFirstChildController(first);
        List<ProcedureStatus> outcomes = new ArrayList<ProcedureStatus>();

        parent.start(outcomes::add);

        assertEquals(List.of(ProcedureStatus.FAILURE), outcomes);
        // No controller logged any state change, including the parent.
        assertEquals(List.of(), events);
        // The failed first child stopped the start before the other child was started.
        assertEquals(ControllerState.NEW, other.getState());
    }
}
