package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ControllerState;

/**
 * What tasks and other parts of the client may call on a UI controller; the stubs of the windows
 * extend it. Its calls run on the event thread.
 */
public interface UIControllerStub {

    ControllerState getState();

    final class Factory {
        private Factory() {
        }

        public static UIControllerStub newInstance(AbstractUIController<?> controller) {
            return ControllerStubProxy.newInstance(UIControllerStub.class, controller);
        }
    }
}
