package selveria.cfmu.chmi.controller;

/**
 * Stub of the flight plan data window. Its calls run on the event thread.
 */
public interface FlightPlanDataControllerStub extends UIControllerStub, FlightPlanDataController {

    final class Factory {
        private Factory() {
        }

        public static FlightPlanDataControllerStub newInstance(FlightPlanDataControllerImpl controller) {
            // A null controller throws NullPointerException naming FlightPlanDataControllerStub.
            return ControllerStubProxy.newInstance(FlightPlanDataControllerStub.class, controller);
        }
    }
}
