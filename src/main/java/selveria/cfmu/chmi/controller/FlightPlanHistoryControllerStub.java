package selveria.cfmu.chmi.controller;

/**
 * Stub of the flight plan history window. Its calls run on the event thread.
 */
public interface FlightPlanHistoryControllerStub extends UIControllerStub, FlightPlanHistoryController {

    final class Factory {
        private Factory() {
        }

        public static FlightPlanHistoryControllerStub newInstance(FlightPlanHistoryControllerImpl controller) {
            // A null controller throws NullPointerException naming
            // FlightPlanHistoryControllerStub.
            return ControllerStubProxy.newInstance(FlightPlanHistoryControllerStub.class, controller);
        }
    }
}
