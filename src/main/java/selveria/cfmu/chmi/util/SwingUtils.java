package selveria.cfmu.chmi.util;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public final class SwingUtils {
  private SwingUtils() {
  }

  /**
   * Removes the tooltips of the items of a pop-up menu (and of its sub-menus), which the items
   * take over from their actions' descriptions, so that none covers the menu while it is shown.
   */
  public static void clearTooltips(JPopupMenu menu) {
    for (Component component : menu.getComponents()) {
      if (component instanceof JComponent) {
        ((JComponent) component).setToolTipText(null);
      }
      if (component instanceof JMenu) {
        // A JMenu's items sit in its own pop-up menu, not among its components, which is why this
        // recurses.
        clearTooltips(((JMenu) component).getPopupMenu());
      }
    }
  }

  /**
   * Tells whether one of the containers holding the component is of the named class or of a
   * subclass of it. A null component is contained in nothing.
   */
  public static boolean isContainedInComponent(Component component, String className) {
    // Starts at the parent, so the component's own class is never tested.
    for (Component parent = component == null ? null : component.getParent(); parent != null;
        parent = parent.getParent()) {
      // Walks up the superclasses so a subclass of the named class also matches. Interfaces are
      // not checked, and the name must be the full binary name, e.g. "javax.swing.JTable".
      for (Class<?> type = parent.getClass(); type != null; type = type.getSuperclass()) {
        if (type.getName().equals(className)) {
          return true;
        }
      }
    }
    return false;
  }
}
