package selveria.cfmu.chmi.controller;

/**
 * Stub of the root controller, which tasks reach through ChmiAccess. Its calls run on the event
 * thread.
 */
public interface ChmiControllerStub extends ChmiController {

    final class Factory {
        private Factory() {
        }

        /**
         * A null controller throws NullPointerException naming ChmiControllerStub, rather than a
         * stub failing later.
         */
        public static ChmiControllerStub newInstance(ChmiController controller) {
            return ControllerStubProxy.newInstance(ChmiControllerStub.class, controller);
        }
    }
}
