package selveria.cfmu.chmi.model;

/**
 * Life cycle of a controller: NEW until its start succeeds, RUNNING, WAITING_FOR_DISPOSAL while a
 * shutdown is being prepared (back to RUNNING on resume), DISPOSED after shutdown.
 */
public enum ControllerState {
    NEW, RUNNING, WAITING_FOR_DISPOSAL, DISPOSED
}
