package selveria.cfmu.chmi.controller;

/**
 * Stub of the ENV process application. Its calls run on the event thread.
 */
public interface EnvProcessApplicationControllerStub extends ApplicationControllerStub {
}
