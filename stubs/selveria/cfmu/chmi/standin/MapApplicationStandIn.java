// Stand-in for the MAP application (another CHMI program that the client names only by type): one map for every usage context, which keeps and logs what it is asked to show (MapComponentStandIn).
package selveria.cfmu.chmi.standin;

import selveria.cfmu.chmi.controller.AbstractMapApplicationController;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;

public class MapApplicationStandIn extends AbstractMapApplicationController {

  private final MapComponentStandIn map = new MapComponentStandIn(this);

  public String getName() {
    return "MAP";
  }

  public MapComponent getMapComponent(UsageContext usageContext) {
    return map;
  }

  /** The map, to read back what it was asked. */
  public MapComponentStandIn getMap() {
    return map;
  }

  boolean isRunning() {
    return getState() == ControllerState.RUNNING;
  }
}
