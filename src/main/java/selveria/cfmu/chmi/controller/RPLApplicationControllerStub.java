package selveria.cfmu.chmi.controller;

/**
 * Stub of the RPL (RPL or RCAT) application. Its calls run on the event thread.
 */
public interface RPLApplicationControllerStub extends ApplicationControllerStub {

    final class Factory {
        private Factory() {
        }

        public static RPLApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            return ControllerStubProxy.newInstance(RPLApplicationControllerStub.class, controller);
        }
    }
}
