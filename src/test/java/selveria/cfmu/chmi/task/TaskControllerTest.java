/*
 * Checks the task machinery through a controller that is its own stub. Receiver logs each result
 * and status, marking any that arrive off the event thread, and ResultTask blocks on a latch
 * before sending one result. The first test shows that results and statuses reach the controller
 * on the event thread only after launch has returned, and that two launches get different ids. The
 * second shows that a cancel made while the task waits suppresses its result and ends it
 * CANCELLED.
 */
package selveria.cfmu.chmi.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.controller.AbstractController;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TaskControllerTest {

    /**
     * The stub interface a task calls to hand back a value for its task id.
     */
    public interface ResultStub {
        void result(long taskId, String value);
    }

    /** A controller that is its own stub and records what reaches it, with the thread. */
    public static class Receiver extends AbstractController<ResultStub> implements ResultStub {
        /**
         * Copy-on-write because entries are added from callbacks while the test thread copies and
         * compares the list.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();
        final CountDownLatch ended = new CountDownLatch(1);

        Receiver() {
            setControllerStub(this);
        }

        public String getName() {
            return "receiver";
        }

        public void result(long taskId, String value) {
            events.add("result " + taskId + " " + value + onEdt());
        }

        @Override
        public void taskStatusChanged(long taskId, TaskStatus status, String message) {
            events.add(status + " " + taskId + onEdt());
            // The base handling still runs after logging; the latch opens on the first status
            // other than RUNNING.
            super.taskStatusChanged(taskId, status, message);
            if (status != TaskStatus.RUNNING) {
                ended.countDown();
            }
        }

        /**
         * Empty on the event thread, so an event logged elsewhere no longer matches the expected
         * strings and fails the assertions.
         */
        private static String onEdt() {
            return SwingUtilities.isEventDispatchThread() ? "" : " off the event thread";
        }
    }

    static class ResultTask extends AbstractTask<ResultStub> {
        final CountDownLatch go;

        ResultTask(CountDownLatch go) {
            super(new UsageContext("test"));
            this.go = go;
        }

        @Override
        protected void run() throws Exception {
            // Holds the worker until the test counts down go, which gives the cancel test a window
            // before the result is sent.
            go.await();
            getControllerStub().result(getTaskId(), "done");
        }
    }

    @Test
    void resultsArriveAfterLaunchReturnedAndBeforeFinished() throws Exception {
        Receiver receiver = new Receiver();
        long[] ids = new long[2];
        SwingUtilities.invokeAndWait(() -> {
            // The latch is already open, yet the event thread sleeps 200 ms before logging the
            // launch, so any callback run before launch returned would appear ahead of that entry.
            ids[0] = receiver.launch(new ResultTask(new CountDownLatch(0)));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            receiver.events.add("launched " + ids[0]);
        });
        assertTrue(receiver.ended.await(5, TimeUnit.SECONDS));
        // Copied before the second launch so that run's events stay out of the comparison.
        List<String> firstRun = new ArrayList<String>(receiver.events);
        SwingUtilities.invokeAndWait(() -> ids[1] = receiver.launch(new ResultTask(new CountDownLatch(0))));

        long id = ids[0];
        assertTrue(id > 0);
        // The second launch serves only to show that ids are not reused.
        assertNotEquals(id, ids[1]);
        assertEquals(List.of("launched " + id, "RUNNING " + id, "result " + id + " done", "FINISHED_SUCCESS " + id),
                firstRun);
    }

    @Test
    void aCancelledTaskDeliversNoResultAndEndsCancelled() throws Exception {
        Receiver receiver = new Receiver();
        CountDownLatch go = new CountDownLatch(1);
        long[] id = new long[1];
        boolean[] cancelled = new boolean[2];
        SwingUtilities.invokeAndWait(() -> id[0] = receiver.launch(new ResultTask(go)));
        SwingUtilities.invokeAndWait(() -> {
            // Both cancels run in one event-thread turn: the first succeeds, the second finds
            // nothing left to cancel and returns false.
            cancelled[0] = TaskController.getInstance().cancel(id[0]);
            cancelled[1] = TaskController.getInstance().cancel(id[0]);
        });
        go.countDown();
        assertTrue(receiver.ended.await(5, TimeUnit.SECONDS));
        // After the end is seen, the sleep and an empty invokeAndWait give any late result or
        // status time to arrive, so the list compared is final.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(cancelled[0]);
        assertFalse(cancelled[1]);
        assertEquals(List.of("RUNNING " + id[0], "CANCELLED " + id[0]), receiver.events);
    }
}
