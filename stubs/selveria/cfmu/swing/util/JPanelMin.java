// Stand-in for the Swing utility library (selveria.cfmu.swing.util): a panel that does not grow taller than its preferred height (e.g. in a vertical BoxLayout) and can name its first focusable component.
package selveria.cfmu.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutFocusTraversalPolicy;

public class JPanelMin extends JPanel {
  private static final long serialVersionUID = 1L;

  private static final FocusCheck FOCUS_CHECK = new FocusCheck();

  public JPanelMin() {
    super();
  }

  public JPanelMin(LayoutManager layout) {
    super(layout);
  }

  /** Unless set explicitly: unbounded width, preferred height. */
  @Override
  public Dimension getMaximumSize() {
    if (isMaximumSizeSet()) {
      return super.getMaximumSize();
    }
    return new Dimension(super.getMaximumSize().width, getPreferredSize().height);
  }

  /**
   * @return the first component, in child order and depth first, that can take the keyboard focus
   *         now (visible, enabled, displayable and focusable as Swing's focus traversal sees it), or
   *         null
   */
  public JComponent getFirstFocusableComponent() {
    return firstFocusable(this);
  }

  private static JComponent firstFocusable(Container container) {
    for (Component child : container.getComponents()) {
      if (child instanceof JComponent && FOCUS_CHECK.accepts(child)) {
        return (JComponent) child;
      }
      if (child instanceof Container && child.isVisible()) {
        JComponent found = firstFocusable((Container) child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Swing's own test of whether a component takes part in focus traversal. */
  private static final class FocusCheck extends LayoutFocusTraversalPolicy {
    private static final long serialVersionUID = 1L;

    boolean accepts(Component component) {
      return accept(component);
    }
  }
}
