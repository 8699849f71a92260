package selveria.cfmu.chmi.controller;

/**
 * Stub of the flight plan (IFPS or IFPUV) application. Its calls run on the event thread.
 */
public interface FPLApplicationControllerStub extends ApplicationControllerStub {

    final class Factory {
        private Factory() {
        }

        public static FPLApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            // Only getState is forwarded to the controller.
            return ControllerStubProxy.newInstance(FPLApplicationControllerStub.class, controller);
        }
    }
}
