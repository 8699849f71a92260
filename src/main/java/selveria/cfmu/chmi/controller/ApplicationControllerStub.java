package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;

/**
 * What the rest of the client may call on an application; the stubs of the applications extend
 * it. Its calls run on the event thread.
 */
public interface ApplicationControllerStub {

    /**
     * Stubs with no calls of their own, such as the CIAM one, forward only this.
     */
    ControllerState getState();
}
