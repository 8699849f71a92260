package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;

import java.util.HashSet;
import java.util.Set;

/**
 * A UI controller with child UI controllers (the windows it opens). Children are prepared for
 * shutdown, shut down and told of data release changes with their parent. The state changes of
 * the children registered with notifyStateChanges reach processChildControllerStateChange. The
 * UI form of stateChanged is handed to doStateChanged.
 *
 * @param <STUB> the stub of this controller
 * @param <CHILD> the type of the children
 */
public abstract class AbstractComposedUIController<STUB extends UIControllerStub, CHILD extends AbstractUIController<?>>
    extends AbstractUIController<STUB> {

    /**
     * These are the children whose changes reach processChildControllerStateChange. A child leaves
     * the set on disposal, so disposed children are not kept here.
     */
    private final Set<AbstractController<?>> followedChildren = new HashSet<AbstractController<?>>();

    /**
     * Registers a child window; registering does not start it.
     *
     * @param notifyStateChanges whether the child's state changes reach
     *        processChildControllerStateChange
     */
    public void registerChildController(CHILD child, boolean notifyStateChanges) {
        // A child that already has a parent throws here, before it could be followed.
        addChild(child);
        if (notifyStateChanges) {
            followedChildren.add(child);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    void childStateChanged(AbstractController<?> child, UIControllerState previousUIState, UIControllerState newUIState,
                           ControllerState previousState, ControllerState newState) {
        if (followedChildren.contains(child)) {
            // The child is removed before the hook runs, so the hook sees the disposal once and
            // nothing from the child afterwards.
            if (newState == ControllerState.DISPOSED) {
                followedChildren.remove(child);
            }
            // UI state changes are passed on even when the controller state stays the same.
            processChildControllerStateChange((CHILD) child, previousUIState, newUIState, previousState, newState);
        }
    }

    /**
     * Called after each state or UI state change of a child registered with notifyStateChanges,
     * including its disposal.
     */
    protected void processChildControllerStateChange(CHILD controller, UIControllerState previousUIState,
                                                     UIControllerState newUIState, ControllerState previousState,
                                                     ControllerState newState) {
    }

    /**
     * Final, so subclasses react through doStateChanged.
     */
    @Override
    protected final void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
                                      ControllerState previousState, ControllerState newState) {
        doStateChanged(previousUIState, newUIState, previousState, newState);
    }

    /**
     * Called after each change of the controller state or of the UI state.
     */
    protected void doStateChanged(UIControllerState previousUIState, UIControllerState newUIState,
                                  ControllerState previousState, ControllerState newState) {
    }
}
