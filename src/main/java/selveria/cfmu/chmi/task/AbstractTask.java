package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;

/**
 * A piece of work that a controller launches through the {@link TaskController}. Its
 * {@link #run()} runs off the event thread and hands its results to the stub of the controller
 * that launched it ({@link #getControllerStub()}); each stub call runs on the event thread and
 * returns when done, so the results reach the controller before the task's final status. A stub
 * call made after the task was cancelled, or after its controller was disposed, does nothing.
 * <p>
 * The task ends FINISHED_SUCCESS, or with the status set by {@link #setFinalStatus}; an exception
 * thrown by run ends it FINISHED_ERROR with the exception's message.
 *
 * @param <STUB> the stub of the controllers that launch this task
 */
public abstract class AbstractTask<STUB> {

    private final UsageContext usageContext;
    /**
     * Each field below is written on one thread and read on another, such as the task's own thread
     * or the event thread, so each is volatile.
     */
    private volatile long taskId;
    private volatile STUB controllerStub;
    private volatile TaskController.Launch launch;
    private volatile boolean cancelled;
    /**
     * A task that never calls setFinalStatus ends FINISHED_SUCCESS with an empty message.
     */
    private volatile TaskStatus finalStatus = TaskStatus.FINISHED_SUCCESS;
    private volatile String finalMessage = "";

    protected AbstractTask(UsageContext usageContext) {
        this.usageContext = usageContext;
    }

    /**
     * @return the place in the client on whose behalf the task works
     */
    public UsageContext getUsageContext() {
        return usageContext;
    }

    /**
     * @return the id the launch returned, 0 before the launch
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * @return the stub of the controller that launched the task, or null when it has none
     */
    protected STUB getControllerStub() {
        return controllerStub;
    }

    /**
     * The stub arrives as Object, and the cast to STUB is erased. A stub of the wrong type is not
     * caught here: it fails with ClassCastException where a subclass first uses
     * getControllerStub().
     */
    @SuppressWarnings("unchecked")
    void launched(long id, Object stub, TaskController.Launch taskLaunch) {
        taskId = id;
        controllerStub = (STUB) stub;
        launch = taskLaunch;
    }

    /**
     * Does the work, off the event thread.
     */
    protected abstract void run() throws Exception;

    /**
     * Asked by {@link TaskController#cancel(long)}; a task that cannot stop now returns false.
     * Once it returned true the task's thread is interrupted, its later stub calls do nothing and
     * its status is CANCELLED.
     */
    public boolean cancel() {
        // By default every task agrees to stop.
        return true;
    }

    void markCancelled() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Reports what the task is doing now: a RUNNING status with that message.
     */
    protected void reportProgress(String message) {
        // Read once into a local. Before launched has run, launch is null and the report does
        // nothing.
        TaskController.Launch current = launch;
        if (current != null) {
            current.progress(message);
        }
    }

    /**
     * Sets the status the task ends with when run returns normally: FINISHED_SUCCESS,
     * FINISHED_WARNINGS or FINISHED_ERROR, with the message shown for it.
     */
    protected void setFinalStatus(TaskStatus status, String message) {
        // CANCELLED comes only through cancel, and RUNNING is not an end, so neither may be set
        // here.
        if (status == TaskStatus.RUNNING || status == TaskStatus.CANCELLED) {
            throw new IllegalArgumentException("Not a final status: " + status);
        }
        finalStatus = status;
        // A null message is stored as "", so getFinalMessage never returns null.
        finalMessage = message == null ? "" : message;
    }

    TaskStatus getFinalStatus() {
        return finalStatus;
    }

    String getFinalMessage() {
        return finalMessage;
    }
}
