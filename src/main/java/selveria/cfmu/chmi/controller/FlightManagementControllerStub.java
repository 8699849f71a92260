package selveria.cfmu.chmi.controller;

/**
 * Stub of the Flight Management window, which its tasks and the applications are given. It also
 * takes the profiles listed and plotted for the window ({@link TextualProfileControllerStub}). Its
 * calls run on the event thread.
 */
public interface FlightManagementControllerStub extends UIControllerStub, FlightManagementController,
        TextualProfileControllerStub {

    final class Factory {
        private Factory() {
        }

        /**
         * The bounds let the compiler check the controller's kinds. The proxy still requires each
         * stub method to be public on it.
         */
        public static <C extends AbstractUIController<?> & FlightManagementController & TextualProfileControllerStub>
                FlightManagementControllerStub newInstance(C controller) {
            return ControllerStubProxy.newInstance(FlightManagementControllerStub.class, controller);
        }
    }
}
