// Stand-in for the Swing utility library (selveria.cfmu.swing.util): a scroll pane whose preferred size matches its view's, up to a maximum height beyond which the view scrolls.
package selveria.cfmu.swing.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class JScrollPaneMatching extends JScrollPane {
  private static final long serialVersionUID = 1L;

  private final int maxHeight;

  /**
   * @param view the component to show
   * @param maxHeight the largest preferred height, in pixels
   */
  public JScrollPaneMatching(Component view, int maxHeight) {
    super(view);
    this.maxHeight = maxHeight;
  }

  /** Unless set explicitly: the size the view needs, at most maxHeight high. */
  @Override
  public Dimension getPreferredSize() {
    Dimension preferred = super.getPreferredSize();
    if (!isPreferredSizeSet()) {
      preferred.height = Math.min(preferred.height, maxHeight);
    }
    return preferred;
  }
}
