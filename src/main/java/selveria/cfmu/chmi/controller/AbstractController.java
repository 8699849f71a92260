package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.TaskController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base of every controller: its life cycle (start, prepareShutdown, shutdown, resume), its stub,
 * its child controllers, the data release change procedure, its tasks and its messages.
 * <p>
 * Each procedure reports through one channel (notifyStartProcedureStatus, notifyShutdownStatus,
 * notifyDRChangePreparationStatus) and only the first status reported for a procedure counts; a
 * hook that reports at once makes the procedure synchronous. Children are started, prepared and
 * shut down before their parent's own hooks run. A shutdown preparation that does not succeed
 * brings the controller back to the state it had before and resumes the children that were
 * already prepared.
 *
 * @param <STUB> the stub that tasks and other parts of the client use to call this controller
 */
public abstract class AbstractController<STUB> implements Controller {

    private static final Logger LOGGER = Logger.getLogger(AbstractController.class);

    /**
     * A running procedure: its listener is told the first status only.
     */
    private static final class Procedure {
        /**
         * Null for a resume, whose outcome nobody waits for.
         */
        private final IProcedureStatusListener listener;
        /**
         * Set once. Every notify method and every child callback checks it, so a late or repeated
         * report changes nothing.
         */
        private boolean completed;
        /**
         * The children prepared for shutdown. This is recorded only after all of them succeeded,
         * so a failure of the controller's own preparation can resume them. It stays null while
         * children are still being asked.
         */
        private List<AbstractController<?>> prepared;

        Procedure(IProcedureStatusListener listener) {
            this.listener = listener;
        }
    }

    private ControllerState state = ControllerState.NEW;
    private STUB controllerStub;
    /**
     * Copied before each notification, so a listener may add listeners while it is being told.
     */
    private final List<IControllerStateListener<Controller>> stateListeners = new ArrayList<IControllerStateListener<Controller>>();

    private AbstractController<?> parent;
    private final List<AbstractController<?>> children = new ArrayList<AbstractController<?>>();
    /**
     * Its start failure ends the parent's start, whatever continueStartupFollowingFailure answers.
     */
    private AbstractController<?> firstChild;

    /** The start procedure, or the resume procedure, which reports through the same channel. */
    private Procedure startProcedure;
    private Procedure shutdownProcedure;
    private Procedure drChangeProcedure;
    /**
     * Restored when a shutdown preparation does not succeed.
     */
    private ControllerState stateBeforePreparation;
    /**
     * Makes a shutdown called again while one is running, from a child or a listener, return at
     * once.
     */
    private boolean disposing;

    /** Tasks launched by doSelfStart; the start completes when they end. */
    private final Set<Long> startTaskIds = new HashSet<Long>();

    public STUB getControllerStub() {
        return controllerStub;
    }

    public void setControllerStub(STUB controllerStub) {
        this.controllerStub = controllerStub;
    }

    public ControllerState getState() {
        return state;
    }

    public void addStateListener(IControllerStateListener<Controller> listener) {
        stateListeners.add(listener);
    }

    // ------------------------------------------------------------------ children

    /**
     * Adds a child. Registering does not start it: a parent's start starts the children that are
     * still NEW, and a child registered later is started by its creator.
     */
    void addChild(AbstractController<?> child) {
        // The parent is never reset, not even on disposal, so a controller can belong to only one
        // parent in its whole life.
        if (child.parent != null) {
            throw new IllegalStateException(child.getName() + " already has a parent");
        }
        child.parent = this;
        children.add(child);
    }

    /**
     * Adds the child started before all others; its start failure always aborts the start.
     */
    void addFirstChild(AbstractController<?> child) {
        addChild(child);
        // addChild appended the child; moving it to index 0 makes startChildren reach it first. A
        // second call takes over firstChild, and the earlier child moves to index 1.
        children.remove(child);
        children.add(0, child);
        firstChild = child;
    }

    AbstractController<?> getParent() {
        return parent;
    }

    /**
     * Told of each state change of a child (and of each UI state change of a UI child).
     */
    void childStateChanged(AbstractController<?> child, UIControllerState previousUIState, UIControllerState newUIState,
                           ControllerState previousState, ControllerState newState) {
    }

    /**
     * Tells whether the start may go on after the given child failed to start. The first child
     * registered with registerFirstChildController aborts the start whatever this says.
     */
    protected boolean continueStartupFollowingFailure(Controller controllerThatFailed, ProcedureStatus status) {
        return false;
    }

    private List<AbstractController<?>> liveChildren() {
        // This returns a copy, so children that drop out of the children list while a loop runs
        // over it do not disturb the loop.
        List<AbstractController<?>> list = new ArrayList<AbstractController<?>>();
        for (AbstractController<?> child : children) {
            if (child.getState() != ControllerState.DISPOSED) {
                list.add(child);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ state

    void setState(ControllerState newState) {
        ControllerState previousState = state;
        // The new state is in place before anyone is told, so hooks and listeners read it through
        // getState.
        state = newState;
        fireStateChanged(previousState, newState);
        for (IControllerStateListener<Controller> listener : new ArrayList<IControllerStateListener<Controller>>(stateListeners)) {
            listener.stateChanged(this, previousState, newState);
        }
        if (parent != null) {
            // The same UI state is given as previous and new, since this path reports changes of
            // the controller state only.
            parent.childStateChanged(this, getUIStateForParent(), getUIStateForParent(), previousState, newState);
            if (newState == ControllerState.DISPOSED) {
                // The child leaves its parent's list only after the parent was told of the
                // disposal.
                parent.children.remove(this);
            }
        }
    }

    /**
     * Runs the subclass hook for a state change; UI controllers run their UI form.
     */
    void fireStateChanged(ControllerState previousState, ControllerState newState) {
        stateChanged(previousState, newState);
    }

    UIControllerState getUIStateForParent() {
        return null;
    }

    /**
     * Called after each state change, the new state being already in place.
     */
    protected void stateChanged(ControllerState previousState, ControllerState newState) {
    }

    // ------------------------------------------------------------------ start

    public void start(IProcedureStatusListener listener) {
        // A start is refused when the state is not NEW or when a start is still pending. A NEW
        // controller whose start failed may be started again.
        if (state != ControllerState.NEW || (startProcedure != null && !startProcedure.completed)) {
            throw new IllegalStateException(getName() + " cannot be started in state " + state);
        }
        startProcedure = new Procedure(listener);
        startingProcedure();
        // The children are copied first, so children registered during this start are not started
        // by it.
        startChildren(new ArrayList<AbstractController<?>>(children).iterator());
    }

    /**
     * Called when the start procedure begins, before any child starts.
     */
    void startingProcedure() {
    }

    private void startChildren(final Iterator<AbstractController<?>> it) {
        while (it.hasNext()) {
            final AbstractController<?> child = it.next();
            // Children that are already running, waiting for disposal or disposed are skipped.
            if (child.getState() != ControllerState.NEW) {
                continue;
            }
            IProcedureStatusListener childListener = new IProcedureStatusListener() {
                public void procedureCompleted(ProcedureStatus status) {
                    if (status == ProcedureStatus.SUCCESS) {
                        // Each child's callback moves the shared iterator on, so children start
                        // one after another even when their starts are asynchronous.
                        startChildren(it);
                    } else if (child != firstChild && continueStartupFollowingFailure(child, status)) {
                        // Only a child that is not the first child can be passed over, and only if
                        // the subclass agrees.
                        LOGGER.warn(child.getName() + " failed to start (" + status + "), " + getName() + " goes on");
                        startChildren(it);
                    } else {
                        // The start fails with the child's status, and doSelfStart does not run.
                        notifyStartProcedureStatus(status);
                    }
                }
            };
            try {
                child.start(childListener);
            } catch (RuntimeException e) {
                // An exception thrown by a child's start counts as FAILURE for that child.
                LOGGER.error("Start of " + child.getName() + " failed", e);
                childListener.procedureCompleted(ProcedureStatus.FAILURE);
            }
            // Only one child is started here; the rest follow from its callback. If every child
            // reports at once, the recursion goes one level deeper per child.
            return;
        }
        // Skipped when the procedure has already ended, for example when the controller was shut
        // down while a child was starting.
        if (startProcedure != null && !startProcedure.completed) {
            doSelfStart();
        }
    }

    /**
     * Starts the controller itself and ends with notifyStartProcedureStatus. The default reports
     * SUCCESS at once. A hook that reports nothing but launches tasks completes when those tasks
     * end: SUCCESS when all of them finished successfully, FAILURE when one did not.
     */
    protected void doSelfStart() {
        notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }

    /**
     * Reports the outcome of the start (or of a resume). SUCCESS makes the controller RUNNING
     * before the listener is told; later reports of the same procedure are ignored.
     */
    protected void notifyStartProcedureStatus(ProcedureStatus status) {
        Procedure procedure = startProcedure;
        if (procedure == null || procedure.completed) {
            return;
        }
        procedure.completed = true;
        // Once the start has ended, the end of a task it launched no longer affects it.
        startTaskIds.clear();
        // Success from WAITING_FOR_DISPOSAL ends a resume. Any other status leaves the state as it
        // was, so a failed start stays NEW.
        if (status == ProcedureStatus.SUCCESS
                && (state == ControllerState.NEW || state == ControllerState.WAITING_FOR_DISPOSAL)) {
            setState(ControllerState.RUNNING);
        }
        if (procedure.listener != null) {
            procedure.listener.procedureCompleted(status);
        }
    }

    // ------------------------------------------------------------------ shutdown

    public void prepareShutdown(IProcedureStatusListener listener) {
        // A disposed controller has nothing to prepare and reports SUCCESS at once.
        if (state == ControllerState.DISPOSED) {
            if (listener != null) {
                listener.procedureCompleted(ProcedureStatus.SUCCESS);
            }
            return;
        }
        if (shutdownProcedure != null && !shutdownProcedure.completed) {
            // a preparation is already asking; this second request is turned down
            if (listener != null) {
                listener.procedureCompleted(ProcedureStatus.CANCELLED);
            }
            return;
        }
        shutdownProcedure = new Procedure(listener);
        // Kept so that a failed preparation can restore this state, e.g. RUNNING →
        // WAITING_FOR_DISPOSAL → RUNNING on CANCELLED.
        stateBeforePreparation = state;
        // A controller already waiting gets no second state event.
        if (state != ControllerState.WAITING_FOR_DISPOSAL) {
            setState(ControllerState.WAITING_FOR_DISPOSAL);
        }
        prepareChildren(liveChildren().iterator(), new ArrayList<AbstractController<?>>(), shutdownProcedure);
    }

    private void prepareChildren(final Iterator<AbstractController<?>> it, final List<AbstractController<?>> prepared,
                                 final Procedure procedure) {
        // Stops if the procedure ended, through a shutdown or a resume, while a child was
        // answering.
        if (procedure.completed) {
            return;
        }
        if (!it.hasNext()) {
            // Recorded only here, once every child has succeeded.
            procedure.prepared = prepared;
            doPrepareSelfShutdown();
            return;
        }
        final AbstractController<?> child = it.next();
        child.prepareShutdown(new IProcedureStatusListener() {
            public void procedureCompleted(ProcedureStatus status) {
                if (status == ProcedureStatus.SUCCESS) {
                    prepared.add(child);
                    prepareChildren(it, prepared, procedure);
                } else {
                    // The refusing child has restored itself. procedure.prepared is still null at
                    // this point, so notifyShutdownStatus will not resume these children a second
                    // time.
                    for (AbstractController<?> done : prepared) {
                        done.resume();
                    }
                    // A preparation that was ended and replaced by a newer one stays silent.
                    if (procedure == shutdownProcedure) {
                        notifyShutdownStatus(status);
                    }
                }
            }
        });
    }

    /**
     * Prepares the controller itself for its shutdown and ends with notifyShutdownStatus. The
     * default reports SUCCESS.
     */
    protected void doPrepareSelfShutdown() {
        notifyShutdownStatus(ProcedureStatus.SUCCESS);
    }

    /**
     * Reports the outcome of the shutdown preparation. Any other status than SUCCESS brings the
     * controller back to the state it had before; later reports of the same procedure are
     * ignored.
     */
    protected void notifyShutdownStatus(ProcedureStatus status) {
        Procedure procedure = shutdownProcedure;
        if (procedure == null || procedure.completed) {
            return;
        }
        procedure.completed = true;
        // Children are resumed here only when the failure came from the controller's own
        // preparation, after all children had succeeded.
        if (status != ProcedureStatus.SUCCESS && procedure.prepared != null) {
            for (AbstractController<?> done : procedure.prepared) {
                done.resume();
            }
        }
        // The state goes back only if this preparation moved it into WAITING_FOR_DISPOSAL; a
        // controller that was already waiting stays there.
        if (status != ProcedureStatus.SUCCESS && state == ControllerState.WAITING_FOR_DISPOSAL
                && stateBeforePreparation != ControllerState.WAITING_FOR_DISPOSAL) {
            setState(stateBeforePreparation);
        }
        // The listener is told after the state has been restored.
        if (procedure.listener != null) {
            procedure.listener.procedureCompleted(status);
        }
    }

    public void shutdown() {
        if (state == ControllerState.DISPOSED || disposing) {
            return;
        }
        disposing = true;
        try {
            List<AbstractController<?>> list = liveChildren();
            // Children are shut down in reverse order of the list, so the first child goes last,
            // just before doSelfShutdown.
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).shutdown();
            }
            doSelfShutdown();
        } finally {
            // This runs even if a child or doSelfShutdown throws, so the controller still ends up
            // DISPOSED. The exception propagates afterwards.
            disposed();
            // procedures still running end silently
            for (Procedure procedure : new Procedure[] {startProcedure, shutdownProcedure, drChangeProcedure}) {
                if (procedure != null) {
                    procedure.completed = true;
                }
            }
            startTaskIds.clear();
            // DISPOSED is set last, so state listeners (the exit in Chmi, for one) run after
            // everything has been released.
            setState(ControllerState.DISPOSED);
        }
    }

    /**
     * Shuts the controller itself down; it reports no status.
     */
    protected void doSelfShutdown() {
    }

    /**
     * Releases what the framework holds for the controller (windows, listeners), after
     * doSelfShutdown and before the state becomes DISPOSED.
     */
    void disposed() {
    }

    public void resume() {
        // Only a controller waiting for disposal resumes; any other state ignores the call.
        if (state != ControllerState.WAITING_FOR_DISPOSAL) {
            return;
        }
        if (shutdownProcedure != null) {
            // Ends a pending preparation without telling its listener.
            shutdownProcedure.completed = true;
        }
        // A resume reports through a start procedure with no listener, so its SUCCESS only brings
        // the state back to RUNNING.
        startProcedure = new Procedure(null);
        // Children resume before the controller itself. A child that is not waiting ignores the
        // call.
        for (AbstractController<?> child : liveChildren()) {
            child.resume();
        }
        doSelfResume();
    }

    /**
     * Resumes the controller itself and ends with notifyStartProcedureStatus; the default reports
     * SUCCESS.
     */
    protected void doSelfResume() {
        notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }

    // ------------------------------------------------------------------ data release change

    /**
     * Asks the children, then the controller itself, whether the data release may change from
     * currentDr to nextDr; the listener is told the first status that is not SUCCESS, or SUCCESS.
     * The children already prepared when one refuses are told that the release stays currentDr.
     */
    public void prepareDRChange(ChmiDataRelease currentDr, ChmiDataRelease nextDr, IProcedureStatusListener listener) {
        // This becomes the procedure that reports, replacing any earlier request.
        drChangeProcedure = new Procedure(listener);
        prepareChildrenDRChange(liveChildren().iterator(), new ArrayList<AbstractController<?>>(), currentDr, nextDr,
                drChangeProcedure);
    }

    private void prepareChildrenDRChange(final Iterator<AbstractController<?>> it, final List<AbstractController<?>> prepared,
                                         final ChmiDataRelease currentDr, final ChmiDataRelease nextDr,
                                         final Procedure procedure) {
        if (procedure.completed) {
            return;
        }
        if (!it.hasNext()) {
            doPrepareSelfDRChange(currentDr, nextDr);
            return;
        }
        final AbstractController<?> child = it.next();
        child.prepareDRChange(currentDr, nextDr, new IProcedureStatusListener() {
            public void procedureCompleted(ProcedureStatus status) {
                if (status == ProcedureStatus.SUCCESS) {
                    prepared.add(child);
                    prepareChildrenDRChange(it, prepared, currentDr, nextDr, procedure);
                } else {
                    // The already prepared children are told the release stays currentDr
                    // (currentDr to currentDr). The child that refused is not told.
                    for (AbstractController<?> done : prepared) {
                        done.dataReleaseChanged(currentDr, currentDr);
                    }
                    if (procedure == drChangeProcedure) {
                        notifyDRChangePreparationStatus(status);
                    }
                }
            }
        });
    }

    /**
     * Prepares the controller itself for the change; it must end with
     * notifyDRChangePreparationStatus. The default reports SUCCESS.
     */
    protected void doPrepareSelfDRChange(ChmiDataRelease previousDr, ChmiDataRelease nextDr) {
        notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
    }

    protected void notifyDRChangePreparationStatus(ProcedureStatus status) {
        Procedure procedure = drChangeProcedure;
        if (procedure == null || procedure.completed) {
            return;
        }
        procedure.completed = true;
        if (procedure.listener != null) {
            procedure.listener.procedureCompleted(status);
        }
    }

    /**
     * Tells the children, then the controller itself, that the data release changed.
     */
    public void dataReleaseChanged(ChmiDataRelease oldDr, ChmiDataRelease newDr) {
        // Children are told first, then the controller itself, over a copy of the live children.
        for (AbstractController<?> child : liveChildren()) {
            child.dataReleaseChanged(oldDr, newDr);
        }
        doSelfDRChange(oldDr, newDr);
    }

    protected void doSelfDRChange(ChmiDataRelease previousDr, ChmiDataRelease newDr) {
    }

    // ------------------------------------------------------------------ tasks

    /**
     * Runs the task in the background; its result reaches this controller's stub and its status
     * taskStatusChanged, both on the event thread and after this call returned.
     *
     * @return the task's id, unique and positive
     */
    public long launch(AbstractTask<?> task) {
        long taskId = TaskController.getInstance().launch(task, this);
        // Only tasks launched while NEW with a start pending hold the start. Tasks launched during
        // a resume do not.
        if (state == ControllerState.NEW && startProcedure != null && !startProcedure.completed) {
            startTaskIds.add(taskId);
        }
        return taskId;
    }

    /**
     * Receives each status change of a task launched by this controller, on the event thread:
     * completes a start waiting for the task, then presents the status through
     * processTaskStatusChanged.
     */
    public void taskStatusChanged(long taskId, TaskStatus status, String message) {
        // A disposed controller drops task statuses; its start bookkeeping was cleared at
        // shutdown.
        if (state == ControllerState.DISPOSED) {
            return;
        }
        // Asked before taskEnded runs, so the answer applies to the task as it was while running.
        boolean foreground = isForegroundTask(taskId);
        if (status != TaskStatus.RUNNING) {
            taskEnded(taskId);
            // remove returns false for tasks that are not tied to the start.
            if (startTaskIds.remove(taskId)) {
                // Warnings count as success. With two start tasks, the first ending with warnings
                // leaves one pending, and the second ending with success completes the start. A
                // cancelled or failed task fails the start at once, and the other tasks' ends are
                // then ignored.
                if (status != TaskStatus.FINISHED_SUCCESS && status != TaskStatus.FINISHED_WARNINGS) {
                    notifyStartProcedureStatus(ProcedureStatus.FAILURE);
                } else if (startTaskIds.isEmpty()) {
                    notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
                }
            }
        }
        // Start tasks are presented too, after the start's outcome was reported.
        processTaskStatusChanged(foreground, taskId, status, message);
    }

    boolean isForegroundTask(long taskId) {
        return false;
    }

    void taskEnded(long taskId) {
    }

    /**
     * Presents a task status: a running or success message goes to the status line, a warning or
     * an error is shown as a message.
     */
    protected void processTaskStatusChanged(boolean foreground, long taskId, TaskStatus status, String message) {
        // null and "" both count as no message.
        boolean hasMessage = message != null && message.length() > 0;
        switch (status) {
        case RUNNING:
            if (hasMessage) {
                showMessage(message);
            }
            break;
        case FINISHED_SUCCESS:
            // Without a message of its own the task leaves the status line to what its result wrote.
            if (hasMessage) {
                showMessage(message);
            }
            break;
        case CANCELLED:
            // Without a message, the status line is cleared.
            showMessage(hasMessage ? message : "");
            break;
        case FINISHED_WARNINGS:
            showMessage("");
            if (hasMessage) {
                notifyMessage(MessageLevel.WARNING, "Warning", message, null, PromptOptions.OK);
            }
            break;
        case FINISHED_ERROR:
            // The status line is cleared before the error is shown. An error is always shown, with
            // a default text when the task gave none.
            showMessage("");
            notifyMessage(MessageLevel.ERROR, "Error", hasMessage ? message : "The operation failed", null,
                    PromptOptions.OK);
            break;
        default:
            break;
        }
    }

    // ------------------------------------------------------------------ messages

    /**
     * Shows a modal message and returns the user's answer (OK for OK and Yes).
     */
    protected PromptChoices notifyMessage(MessageLevel level, String title, String primaryText, String secondaryText,
                                          PromptOptions options) {
        return doNotifyMessage(level, title, primaryText, secondaryText, options);
    }

    /**
     * Shows the message through the parent, or on the desktop for a controller without parent.
     */
    protected PromptChoices doNotifyMessage(MessageLevel level, String title, String primaryText, String secondaryText,
                                            PromptOptions options) {
        if (parent != null) {
            // Messages climb to the root, passing through each ancestor's notifyMessage, so an
            // override anywhere on the path sees them. The root shows them on the desktop without
            // an owner window.
            return parent.notifyMessage(level, title, primaryText, secondaryText, options);
        }
        return DesktopManager.notifyMessage(null, level, title, primaryText, secondaryText, options);
    }

    /**
     * Shows a short status text; "" clears it.
     */
    protected void showMessage(String message) {
        doShowMessage(message);
    }

    protected void doShowMessage(String message) {
        if (parent != null) {
            // The text climbs to the root. A root that does not override doShowMessage drops it.
            parent.showMessage(message);
        }
    }
}
