package selveria.cfmu.chmi.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Custom ascending/descending sort icon
 */
public class SortArrowIcon implements Icon {

  /** no sort angle. No arrow displayed. */
  public static final int NONE = 0;
  /** descending */
  public static final int DECENDING = 1;
  /** ascending */
  public static final int ASCENDING = 2;

  /**
   * Both arrows span x to x + arrowWidth horizontally and y + iconHeight / 2 to y + iconHeight / 2 +
   * arrowHeight vertically.
   */
  protected int arrowHeight = 8;
  protected int arrowWidth = 8;
  /**
   * Zero-based position of this column among the sort keys; -1 means no order number is drawn.
   */
  protected int columnSortOrder = -1;
  protected int derivedFontSize = 9;
  protected int direction;
  protected Font columnOrderingNumberFont;
  protected int iconHeight = 12;
  protected int iconWidth = 12;

  /**
   * Constructor
   * 
   * @param direction
   *          : 1=decending, 2=ascending
   */
  public SortArrowIcon(int direction, int columnSortOrder) {
      // Any value other than DECENDING or ASCENDING, including NONE, draws no arrow.
      this.direction = direction;
      this.columnSortOrder = columnSortOrder;
  }

  public int getIconHeight() {
    return this.iconHeight;
  }

  public int getIconWidth() {
    return this.iconWidth;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Color bg = c.getBackground();
    Color originalColor = g.getColor();
    Color light = bg.brighter();
    Color shade = bg.darker();
    Font originalFont = g.getFont();

	// The font is derived once from the first component painted with this icon and then reused for
	// later components.
	if (this.columnOrderingNumberFont == null) {
		// Lazy load font.
  		this.columnOrderingNumberFont = c.getFont().deriveFont(Font.PLAIN, this.derivedFontSize);
  	}

    int w = this.arrowWidth;
    int h = this.arrowHeight;
    // Apex of the arrow: with an 8 pixel width, m is 4.
    int m = w / 2;

    // decending arrows with shading
    if (this.direction == DECENDING) {
      g.setColor(shade);
      // The arrow's vertical position is offset by y, so it is drawn where the icon was laid out.
      g.drawLine(x, y + this.iconHeight / 2, x + w, y + this.iconHeight / 2);
      g.drawLine(x, y + this.iconHeight / 2, x + m, y + this.iconHeight / 2 + h);
      g.setColor(light);
      g.drawLine(x + w, y + this.iconHeight / 2, x + m, y + this.iconHeight / 2 + h);
    }

    // ascending arrows with shading
    if (this.direction == ASCENDING) {
      g.setColor(shade);
      g.drawLine(x + m, y + this.iconHeight / 2, x, y + this.iconHeight / 2 + h);
      g.setColor(light);
      g.drawLine(x, y + this.iconHeight / 2 + h, x + w, y + this.iconHeight / 2 + h);
      g.drawLine(x + m, y + this.iconHeight / 2, x + w, y + this.iconHeight / 2 + h);
    }

    // paint the sort column index in small plain font next to the sort icon
    if (this.columnSortOrder > -1) {
	      g.setFont(this.columnOrderingNumberFont);
	      g.setColor(c.getForeground());
      if (this.direction == DECENDING) {
		      // The displayed number is one-based: order 0 shows "1". The x position is offset by x.
		      g.drawString(String.valueOf(this.columnSortOrder+1), x + this.iconWidth - 2, y + this.iconHeight);
      }
      else {
		      g.drawString(String.valueOf(this.columnSortOrder+1), x + this.iconWidth - 2, y + this.derivedFontSize + 2);
      }
	 }

	 // The font and colour are restored so that later painting with the same Graphics is
	 // unaffected.
	 g.setFont(originalFont);
    g.setColor(originalColor);
  }
}
