package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;

/**
 * The map application as its stub ({@link MapApplicationControllerStub}) reaches it.
 */
public interface MapApplicationController {

    /**
     * @return the map shown for the usage context, or null when there is none
     */
    MapComponent getMapComponent(UsageContext usageContext);
}
