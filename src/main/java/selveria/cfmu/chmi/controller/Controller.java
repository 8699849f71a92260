package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;

/**
 * A part of the client with a life cycle: NEW, then RUNNING once its start succeeded,
 * WAITING_FOR_DISPOSAL while its shutdown is being prepared and DISPOSED after shutdown.
 */
public interface Controller {

    String getName();

    /**
     * IfpsApplicationControllerImpl reuses a Flight Management window only while this is RUNNING.
     */
    ControllerState getState();

    /**
     * Starts the controller; the listener (may be null) is told the outcome once.
     */
    void start(IProcedureStatusListener listener);

    /**
     * Asks the controller whether it can be shut down; the listener (may be null) is told SUCCESS,
     * FAILURE or CANCELLED once.
     */
    void prepareShutdown(IProcedureStatusListener listener);

    /**
     * Disposes the controller, from any state; a second call does nothing.
     */
    void shutdown();

    /**
     * Brings a controller waiting for disposal back to RUNNING.
     */
    void resume();

    /**
     * IfpsApplicationControllerImpl relies on seeing DISPOSED here to tell a sender's disposal
     * listener that its window closed.
     */
    void addStateListener(IControllerStateListener<Controller> listener);
}
