package selveria.cfmu.chmi.util;

import javax.swing.JComponent;

/**
 * Names the component that should take the focus first.
 */
public interface FocusableComponentSource {
  /**
   * @return the first component to focus, or null when there is none
   */
  JComponent getFirstFocusableComponent();
}
