package selveria.cfmu.chmi.controller;

/**
 * Stub of the original messages window. Its calls run on the event thread.
 */
public interface FlightPlanOriginalMessageControllerStub extends UIControllerStub, FlightPlanOriginalMessageController {

    final class Factory {
        private Factory() {
        }

        public static FlightPlanOriginalMessageControllerStub newInstance(FlightPlanOriginalMessageControllerImpl controller) {
            // A null controller throws NullPointerException naming
            // FlightPlanOriginalMessageControllerStub.
            return ControllerStubProxy.newInstance(FlightPlanOriginalMessageControllerStub.class, controller);
        }
    }
}
