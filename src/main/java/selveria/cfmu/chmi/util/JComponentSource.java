package selveria.cfmu.chmi.util;

import javax.swing.JComponent;

/**
 * Something shown on screen through one root component.
 */
public interface JComponentSource {
  /**
   * The single component that a container adds in order to show this.
   */
  JComponent getRoot();
}
