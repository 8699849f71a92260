package selveria.cfmu.chmi.controller;

/**
 * Stub of the manual addressing dialog. Its calls run on the event thread.
 */
public interface ManualAddressingControllerStub extends UIControllerStub, ManualAddressingController {

    final class Factory {
        private Factory() {
        }

        /**
         * The proxy of this stub forwards its calls to the controller on the event thread.
         */
        public static ManualAddressingControllerStub newInstance(ManualAddressingControllerImpl controller) {
            return ControllerStubProxy.newInstance(ManualAddressingControllerStub.class, controller);
        }
    }
}
