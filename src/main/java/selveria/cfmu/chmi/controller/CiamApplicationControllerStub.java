package selveria.cfmu.chmi.controller;

/**
 * Stub of the CIAM application. Its calls run on the event thread.
 */
public interface CiamApplicationControllerStub extends ApplicationControllerStub {
}
