package selveria.cfmu.chmi.model;

/**
 * State of the window of a UI controller: ACTIVE while the user can work in it, WAITING while a
 * foreground task of the controller runs.
 */
public enum UIControllerState {
    ACTIVE, WAITING
}
