package selveria.cfmu.chmi.controller;

/**
 * Stub of the ENV logging application. Its calls run on the event thread.
 */
public interface EnvLoggingApplicationControllerStub extends ApplicationControllerStub {

    final class Factory {
        private Factory() {
        }

        public static EnvLoggingApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            return ControllerStubProxy.newInstance(EnvLoggingApplicationControllerStub.class, controller);
        }
    }
}
