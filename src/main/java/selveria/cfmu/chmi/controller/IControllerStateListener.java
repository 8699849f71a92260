package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;

/**
 * Follows the state of a controller.
 *
 * @param <C> the controller type
 */
public interface IControllerStateListener<C extends Controller> {

    /**
     * Called after the controller changed from previousState to newState.
     */
    void stateChanged(C controller, ControllerState previousState, ControllerState newState);

    /**
     * Called when a property of the controller shown to the user, such as its window title,
     * changed.
     */
    void propertyChanged(C controller);
}
