package selveria.cfmu.chmi.controller;

/**
 * What tasks and other parts of the client may call on a UI controller; the stubs of the windows
 * extend it. Its calls run on the event thread.
 */
public interface UIControllerStub {
}
