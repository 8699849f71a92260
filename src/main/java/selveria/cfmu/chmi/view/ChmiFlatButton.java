package selveria.cfmu.chmi.view;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A JButton drawn flat: it shows a raised border while the pointer is over it and a recessed one
 * while it is pressed, like {@link ChmiFlatToggleButton}.
 */
public class ChmiFlatButton extends JButton {

    private static final long serialVersionUID = -3120316938062883105L;

    /** raised border shown on rollover */
    public static final Border RAISED_BORDER = new BevelBorder(BevelBorder.RAISED);

    /** lowered border shown while pressed */
    public static final Border LOWERED_BORDER = new BevelBorder(BevelBorder.LOWERED);

    /** border as wide as the raised and lowered borders, but empty */
    public static final Border EMPTY_BORDER = new EmptyBorder(2, 2, 2, 2);

    /**
     * The three borders in use, each with the inner inset inside it; rebuilt by setInnerInset.
     */
    private Border raisedBorder = RAISED_BORDER;
    private Border loweredBorder = LOWERED_BORDER;
    private Border emptyBorder = EMPTY_BORDER;

    /**
     * @param icon the image the button shows
     */
    public ChmiFlatButton(final Icon icon) {
        super(icon);
        initComponent();
    }

    /**
     * @param action the action that gives the button its properties
     */
    public ChmiFlatButton(final Action action) {
        super(action);
        initComponent();
    }

    private void initComponent() {
        // Starting with the empty border, which is as wide as the bevels, means the preferred size
        // already allows for them.
        setBorder(emptyBorder);
        // Without rollover enabled the model never reports isRollover, and the raised border never
        // shows.
        setRolloverEnabled(true);
        setFocusPainted(false);
        // No filled background, so only the border shows the button's state.
        setContentAreaFilled(false);
    }

    /**
     * Sets the space, in pixels on every side, between the border and the icon or text.
     *
     * @param inset the inner inset
     */
    public void setInnerInset(final int inset) {
        final Border inner = BorderFactory.createEmptyBorder(inset, inset, inset, inset);
        raisedBorder = BorderFactory.createCompoundBorder(RAISED_BORDER, inner);
        loweredBorder = BorderFactory.createCompoundBorder(LOWERED_BORDER, inner);
        emptyBorder = BorderFactory.createCompoundBorder(EMPTY_BORDER, inner);
        // The button takes the new empty border straight away, and revalidate lets the layout pick
        // up the changed size.
        setBorder(emptyBorder);
        revalidate();
    }

    /**
     * Picks the border from the button state after the content is painted: recessed while pressed,
     * raised on rollover, otherwise empty. All three are equally wide, so the size never changes.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final ButtonModel aModel = getModel();
        final Border border;
        // Armed and pressed means the pointer is held down over the button. Dragging off while
        // held down shows the empty border instead.
        if (aModel.isArmed() && aModel.isPressed()) {
            border = loweredBorder;
        } else if (aModel.isRollover() && isEnabled()) {
            border = raisedBorder;
        } else {
            border = emptyBorder;
        }
        // The border is set only when it changes, since setBorder fires a property change and
        // repaints.
        if (getBorder() != border) {
            setBorder(border);
        }
    }
}
