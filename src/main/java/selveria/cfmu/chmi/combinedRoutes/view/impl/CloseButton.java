package selveria.cfmu.chmi.combinedRoutes.view.impl;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The cross beside a flight plan tab's number; TabHeader passes its clicks on to close the tab.
 */
public class CloseButton extends AbstractTabButton {
    private static final long serialVersionUID = 5390521638431780370L;

    public CloseButton() {
        super();
        setToolTipText("Close this FPL");
    }

    protected Color getRolloverColour() {
        return Color.red;
    }

    /**
     * Draws a cross from corner to corner, inset by delta on every side.
     */
    protected void doPaint(Graphics2D g) {
        final int delta = 6;

        // At the preferred 17 x 17 size, the strokes run from (6, 6) to (10, 10) and from (10, 6)
        // to (6, 10). The -1 keeps each end delta pixels from the last pixel.
        g.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
        g.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
    }
}
