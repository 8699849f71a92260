/*
 * Tab button drawing a plus sign, with a green rollover colour and an add-FPL tooltip.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import java.awt.Color;
import java.awt.Graphics2D;

public class AddButton extends AbstractTabButton {
    private static final long serialVersionUID = 1220119604319281694L;

    public AddButton() {
        super();
        setToolTipText("Add a new FPL");
    }

    protected Color getRolloverColour() {
        return Color.green;
    }

    /**
     * For a 20x20 button with 6-pixel margins, x = y = 6 + 8/2 = 10, and both strokes run from 6
     * to 13.
     */
    protected void doPaint(Graphics2D g) {
        final int delta = 6;

        final int x = delta + (getWidth() - (delta * 2)) / 2;
        final int y = delta + (getHeight() - (delta * 2)) / 2;

        g.drawLine(x, delta, x, getHeight() - delta - 1);
        g.drawLine(delta, y, getWidth() - delta - 1, y);
    }
}
