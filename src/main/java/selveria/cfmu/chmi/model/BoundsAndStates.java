package selveria.cfmu.chmi.model;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Saved placement of a window: its bounds (null until the window was placed once), where its icon
 * sat, the minimum size it had, and whether it was externalised (a window of its own rather than
 * a frame of the desktop), maximised or iconified.
 */
public class BoundsAndStates {

    private Rectangle bounds;
    private Point iconificationPosition;
    /**
     * Minimum sizes start at 0 and the flags at false until set.
     */
    private int validationStateMinWidth;
    private int validationStateMinHeight;
    private boolean stateExternalization;
    /**
     * Each flag is set on its own; this class does not tie them to each other.
     */
    private boolean stateMaximization;
    private boolean stateIconification;

    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Keeps the given Rectangle itself, not a copy, so later changes to it change the saved
     * bounds.
     */
    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public Point getIconificationPosition() {
        return iconificationPosition;
    }

    /**
     * Keeps the given Point itself, not a copy.
     */
    public void setIconificationPosition(Point iconificationPosition) {
        this.iconificationPosition = iconificationPosition;
    }

    public int getValidationStateMinWidth() {
        return validationStateMinWidth;
    }

    public void setValidationStateMinWidth(int validationStateMinWidth) {
        this.validationStateMinWidth = validationStateMinWidth;
    }

    public int getValidationStateMinHeight() {
        return validationStateMinHeight;
    }

    public void setValidationStateMinHeight(int validationStateMinHeight) {
        this.validationStateMinHeight = validationStateMinHeight;
    }

    public boolean isStateExternalization() {
        return stateExternalization;
    }

    public void setStateExternalization(boolean stateExternalization) {
        this.stateExternalization = stateExternalization;
    }

    public boolean isStateMaximization() {
        return stateMaximization;
    }

    public void setStateMaximization(boolean stateMaximization) {
        this.stateMaximization = stateMaximization;
    }

    public boolean isStateIconification() {
        return stateIconification;
    }

    public void setStateIconification(boolean stateIconification) {
        this.stateIconification = stateIconification;
    }
}
