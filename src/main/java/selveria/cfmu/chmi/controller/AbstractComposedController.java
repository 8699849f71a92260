package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;

/**
 * A controller with child controllers. The children registered before the start are started by
 * it, one after the other; they are prepared for shutdown, shut down, asked about and told of data
 * release changes together with their parent, and each of their state changes reaches
 * processChildControllerStateChange.
 *
 * @param <STUB> the stub of this controller
 * @param <CHILD> the type of the children
 */
public abstract class AbstractComposedController<STUB, CHILD extends AbstractController<?>> extends AbstractController<STUB> {

    public void registerChildController(CHILD child) {
        addChild(child);
    }

    /**
     * Registers the child that is started before all others; if it fails to start, the start of
     * this controller fails too.
     */
    public void registerFirstChildController(CHILD child) {
        // The child goes to the head of the list, so it starts first even if other children were
        // registered earlier. A child that already has a parent throws IllegalStateException.
        addFirstChild(child);
    }

    @Override
    @SuppressWarnings("unchecked")
    void childStateChanged(AbstractController<?> child, UIControllerState previousUIState, UIControllerState newUIState,
                           ControllerState previousState, ControllerState newState) {
        // Calls in which the controller state did not change are dropped here. Unlike
        // AbstractComposedUIController, this class does not pass on changes of the UI state alone.
        if (previousState != newState) {
            // The unchecked cast relies on children being added through the two register methods,
            // which take CHILD.
            processChildControllerStateChange((CHILD) child, previousState, newState);
        }
    }

    /**
     * Called after each state change of a child, including its disposal.
     */
    protected void processChildControllerStateChange(CHILD controller, ControllerState previousState, ControllerState newState) {
    }
}
