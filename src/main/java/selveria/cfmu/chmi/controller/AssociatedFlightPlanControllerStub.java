package selveria.cfmu.chmi.controller;

/**
 * Stub of the associated flight plan list. Its calls run on the event thread.
 */
public interface AssociatedFlightPlanControllerStub extends SimpleMessageControllerStub, AssociatedFlightPlanController {

    final class Factory {
        private Factory() {
        }

        /**
         * The controller needs a public method for each stub method, those of
         * SimpleMessageControllerStub included, or this throws IllegalArgumentException.
         */
        public static AssociatedFlightPlanControllerStub newInstance(AssociatedFlightPlanControllerImpl controller) {
            return ControllerStubProxy.newInstance(AssociatedFlightPlanControllerStub.class, controller);
        }
    }
}
