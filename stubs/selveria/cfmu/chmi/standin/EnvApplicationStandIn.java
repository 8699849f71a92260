// Stand-in for the ENV application (another CHMI program that the client names only by type): keeps and logs the ENV objects it is asked to show.
package selveria.cfmu.chmi.standin;

import selveria.cfmu.chmi.controller.AbstractApplicationController;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.model.IUniqueIdentifier;
import selveria.cfmu.chmi.model.UsageContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class EnvApplicationStandIn extends AbstractApplicationController<EnvApplicationControllerStub> {

  private static final Logger LOGGER = Logger.getLogger(EnvApplicationStandIn.class);

  private final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

  public String getName() {
    return "ENV";
  }

  public void showObjects(UsageContext usageContext, List<? extends IUniqueIdentifier> objects) {
    String line = usageContext + ": " + objects;
    shown.add(line);
    LOGGER.info("ENV show " + line);
  }

  /** Each look-up shown, in order: "usage context: [KIND NAME, ...]". */
  public List<String> getShown() {
    synchronized (shown) {
      return new ArrayList<String>(shown);
    }
  }
}
