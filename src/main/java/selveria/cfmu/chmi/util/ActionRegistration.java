package selveria.cfmu.chmi.util;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Lets a widget put actions into the pop-up menu of its components without knowing which
 * controller owns that menu.
 */
public interface ActionRegistration {
  /**
   * Adds the action to the pop-up menu of the component.
   */
  void registerAction(JComponent component, Action action);

  /**
   * Adds a separator after the actions registered so far for the component.
   */
  void addSeparator(JComponent component);
}
