package selveria.cfmu.chmi.combinedRoutes.view.impl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Small flat button drawn in a tab header. Subclasses draw their sign in doPaint; the sign turns
 * to the subclass's rollover colour under the mouse and moves one pixel while pressed.
 */
public abstract class AbstractTabButton extends JButton {
    private static final long serialVersionUID = -2370553453012862475L;
    private static final int SIZE = 17;

    public AbstractTabButton() {
        setPreferredSize(new Dimension(SIZE, SIZE));
        // A plain basic UI, so the installed look and feel does not change how the button is
        // drawn.
        setUI(new BasicButtonUI());
        setContentAreaFilled(false);
        setFocusable(false);
        setBorder(BorderFactory.createEtchedBorder());
        setBorderPainted(false);
        setRolloverEnabled(true);
        // The border shows only while the mouse is over the button.
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover()));
    }

    protected abstract Color getRolloverColour();

    /** Draws the sign with the graphics' colour and stroke already set. */
    protected abstract void doPaint(Graphics2D g);

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // This is a copy, so the translation, stroke and colour set below stay off the caller's
        // graphics. It is disposed at the end.
        final Graphics2D g2 = (Graphics2D) g.create();
        if (getModel().isPressed()) {
            // Shifting one pixel down and right while pressed gives the sign a pushed look.
            g2.translate(1, 1);
        }
        g2.setStroke(new BasicStroke(2));
        g2.setColor(getModel().isRollover() ? getRolloverColour() : Color.black);
        doPaint(g2);
        g2.dispose();
    }
}
