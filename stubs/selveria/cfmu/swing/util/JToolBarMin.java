// Stand-in for the Swing utility library (selveria.cfmu.swing.util): a tool bar that does not grow beyond its preferred size.
package selveria.cfmu.swing.util;

import java.awt.Dimension;

import javax.swing.JToolBar;

public class JToolBarMin extends JToolBar {
  private static final long serialVersionUID = 1L;

  public JToolBarMin() {
    super();
  }

  /** Unless set explicitly: the preferred size. */
  @Override
  public Dimension getMaximumSize() {
    if (isMaximumSizeSet()) {
      return super.getMaximumSize();
    }
    return getPreferredSize();
  }
}
