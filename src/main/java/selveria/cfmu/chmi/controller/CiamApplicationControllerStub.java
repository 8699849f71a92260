package selveria.cfmu.chmi.controller;

/**
 * Stub of the CIAM application. Its calls run on the event thread.
 */
public interface CiamApplicationControllerStub extends ApplicationControllerStub {

    final class Factory {
        private Factory() {
        }

        public static CiamApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            return ControllerStubProxy.newInstance(CiamApplicationControllerStub.class, controller);
        }
    }
}
