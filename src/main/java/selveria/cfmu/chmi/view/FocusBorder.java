package selveria.cfmu.chmi.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A two-pixel bevel drawn in the look and feel's focus colour. It is as wide as the bevel borders
 * of BorderFactory, so a component can swap it with its usual bevel when it gains focus without
 * changing size.
 */
public class FocusBorder implements Border {

    private static final int THICKNESS = 2;

    private final boolean lowered;

    /**
     * @param lowered true for a lowered (recessed) bevel, false for a raised one
     */
    public FocusBorder(final boolean lowered) {
        this.lowered = lowered;
    }

    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
        final Color focus = getFocusColour();
        final Color dark = focus.darker();
        final Color light = focus.brighter();
        // A lowered bevel is dark on the top and left edges, a raised one on the bottom and right.
        final Color topLeft = lowered ? dark : light;
        final Color bottomRight = lowered ? light : dark;
        // Each pass draws a one-pixel ring one pixel further in. With THICKNESS 2, the rings at
        // offsets 0 and 1 fill the insets exactly.
        for (int i = 0; i < THICKNESS; i++) {
            g.setColor(topLeft);
            // The last pixel of a span is at x + width - 1, so the right and bottom edges are
            // drawn inside the component.
            g.drawLine(x + i, y + i, x + width - 1 - i, y + i);
            g.drawLine(x + i, y + i, x + i, y + height - 1 - i);
            g.setColor(bottomRight);
            g.drawLine(x + i, y + height - 1 - i, x + width - 1 - i, y + height - 1 - i);
            g.drawLine(x + width - 1 - i, y + i, x + width - 1 - i, y + height - 1 - i);
        }
    }

    public Insets getBorderInsets(final Component c) {
        return new Insets(THICKNESS, THICKNESS, THICKNESS, THICKNESS);
    }

    public boolean isBorderOpaque() {
        // Every inset pixel is painted, so nothing under the border shows through.
        return true;
    }

    private static Color getFocusColour() {
        final Color colour = UIManager.getColor("Button.focus");
        // Blue is used when the look and feel defines no Button.focus colour.
        return colour != null ? colour : Color.blue;
    }
}
