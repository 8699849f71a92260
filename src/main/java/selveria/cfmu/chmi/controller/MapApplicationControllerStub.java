package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;

/**
 * Stub of the map application. Its calls run on the event thread.
 */
public interface MapApplicationControllerStub extends ApplicationControllerStub {

    /**
     * @return the map shown for the usage context, or null when there is none
     */
    MapComponent getMapComponent(UsageContext usageContext);

    final class Factory {
        private Factory() {
        }

        /**
         * Any application controller is accepted. The returned proxy offers getMapComponent, and
         * its calls run on the event thread.
         */
        public static MapApplicationControllerStub newInstance(AbstractApplicationController<?> controller) {
            return ControllerStubProxy.newInstance(MapApplicationControllerStub.class, controller);
        }
    }
}
