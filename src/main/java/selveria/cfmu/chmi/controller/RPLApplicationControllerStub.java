package selveria.cfmu.chmi.controller;

/**
 * Stub of the RPL (RPL or RCAT) application. Its calls run on the event thread.
 */
public interface RPLApplicationControllerStub extends ApplicationControllerStub {
}
