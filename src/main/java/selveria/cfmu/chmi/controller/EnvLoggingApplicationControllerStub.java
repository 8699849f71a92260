package selveria.cfmu.chmi.controller;

/**
 * Stub of the ENV logging application. Its calls run on the event thread.
 */
public interface EnvLoggingApplicationControllerStub extends ApplicationControllerStub {
}
