/*
 * Tests UI controllers on the Swing event thread. Window records UI and controller state
 * transitions while a foreground task runs and ends. Starter is an application whose start
 * launches a task; the task hands a value back through the controller stub, and the start
 * completes only after that. CountDownLatches coordinate the test thread with the task's thread,
 * each wait bounded at five seconds.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AbstractUIControllerTest {

    static class Window extends AbstractUIController<UIControllerStub> {
        /**
         * Entries are appended on the event thread and read on the test thread; a copy-on-write
         * list lets that read happen without locking.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();
        /**
         * Counted down the first time the task reports any status other than RUNNING, so the test
         * can wait for the task to end.
         */
        final CountDownLatch ended = new CountDownLatch(1);

        public String getName() {
            return "window";
        }

        @Override
        public JComponent getView() {
            return new JPanel();
        }

        @Override
        protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
                                    ControllerState previousState, ControllerState newState) {
            // Each entry holds both transitions plus the activity flag at that moment, e.g.
            // "ACTIVE>WAITING RUNNING>RUNNING active=false".
            events.add(previousUIState + ">" + newUIState + " " + previousState + ">" + newState + " active=" + isActive());
        }

        @Override
        public void taskStatusChanged(long taskId, TaskStatus status, String message) {
            // The base handling runs first so the controller's own bookkeeping is done before the
            // latch is released.
            super.taskStatusChanged(taskId, status, message);
            if (status != TaskStatus.RUNNING) {
                ended.countDown();
            }
        }
    }

    static class WaitingTask extends AbstractTask<UIControllerStub> {
        /**
         * run blocks on this latch, which keeps the task running while the test samples isActive.
         */
        final CountDownLatch go = new CountDownLatch(1);

        WaitingTask() {
            super(new UsageContext("test"));
        }

        @Override
        protected void run() throws Exception {
            go.await();
        }
    }

    @Test
    void aForegroundTaskMakesTheControllerInactiveUntilItEnds() throws Exception {
        Window window = new Window();
        WaitingTask task = new WaitingTask();
        boolean[] activeWhileRunning = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            window.start(null);
            window.launchForegroundTask(task);
        });
        // A separate invokeAndWait samples isActive after the start and launch have been
        // processed, while the task is still blocked on go.
        SwingUtilities.invokeAndWait(() -> activeWhileRunning[0] = window.isActive());
        task.go.countDown();
        // Fails if the task does not end within five seconds.
        assertTrue(window.ended.await(5, TimeUnit.SECONDS));

        assertFalse(activeWhileRunning[0]);
        assertTrue(window.isActive());
        // Start keeps the UI state ACTIVE; launching the task moves it to WAITING and inactive,
        // and the task's end brings it back; the controller state stays RUNNING for both of those
        // changes.
        assertEquals(List.of("ACTIVE>ACTIVE NEW>RUNNING active=true", "ACTIVE>WAITING RUNNING>RUNNING active=false",
                "WAITING>ACTIVE RUNNING>RUNNING active=true"), window.events);
    }

    /** An application whose start launches a task that hands over a value. */
    public static class Starter extends AbstractApplicationController<ValueStub> implements ValueStub {
        /**
         * Set by the task through the stub; valueWhenRunning is the copy taken at the state
         * change.
         */
        String value;
        String valueWhenRunning;
        final CountDownLatch running = new CountDownLatch(1);

        public String getName() {
            return "starter";
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        protected void doSelfStart() {
            // No start status is reported here; the test expects the start to complete only once
            // this task has ended.
            launch(new ValueTask());
        }

        @Override
        protected void stateChanged(ControllerState previousState, ControllerState newState) {
            // Copying at the state change shows whether the task's value arrived before the
            // controller reached RUNNING.
            valueWhenRunning = value;
            running.countDown();
        }
    }

    public interface ValueStub extends ApplicationControllerStub {
        void setValue(String value);
    }

    static class ValueTask extends AbstractTask<ValueStub> {
        ValueTask() {
            super(new UsageContext("test"));
        }

        @Override
        protected void run() {
            // The task reaches its controller only through the stub, which in this test is the
            // Starter itself.
            getControllerStub().setValue("delivered");
        }
    }

    @Test
    void aStartThatLaunchesATaskCompletesWhenTheTaskEnds() throws Exception {
        Starter starter = new Starter();
        ControllerState[] afterStart = new ControllerState[1];
        SwingUtilities.invokeAndWait(() -> {
            // The controller acts as its own stub, so the task's setValue call lands on the
            // Starter.
            starter.setControllerStub(starter);
            starter.start(null);
            afterStart[0] = starter.getState();
        });
        assertTrue(starter.running.await(5, TimeUnit.SECONDS));

        // Still NEW right after start returned, so start does not wait for the task.
        assertEquals(ControllerState.NEW, afterStart[0]);
        assertEquals("delivered", starter.valueWhenRunning);
        assertEquals(ControllerState.RUNNING, starter.getState());
    }
}
