package selveria.cfmu.chmi.controller;

/**
 * Stub of the data release application. Its calls run on the event thread.
 */
public interface DataReleaseApplicationControllerStub extends ApplicationControllerStub, DataReleaseApplicationController {

    final class Factory {
        private Factory() {
        }

        /**
         * Needs public setAccessManager, selectDataRelease and getState on the controller, or
         * IllegalArgumentException.
         */
        public static DataReleaseApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            return ControllerStubProxy.newInstance(DataReleaseApplicationControllerStub.class, controller);
        }
    }
}
