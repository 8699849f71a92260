package selveria.cfmu.chmi.controller;

/**
 * Stub of the logon controller. Its calls run on the event thread.
 */
public interface LogonControllerStub {

    final class Factory {
        private Factory() {
        }

        /**
         * The controller is wrapped in a proxy of this stub, whose calls run on the event thread.
         */
        public static LogonControllerStub newInstance(LogonControllerImpl controller) {
            return ControllerStubProxy.newInstance(LogonControllerStub.class, controller);
        }
    }
}
