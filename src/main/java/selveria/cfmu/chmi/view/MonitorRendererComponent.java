package selveria.cfmu.chmi.view;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Monitor renderer to be used to display monitors in a
 * {@link MonitorComponent}. This class (unlike the {@link MonitorComponent})
 * does not contain graphics info about axis themselves.
 * {@link MonitorComponent} specific implementations plug into this
 * abstract class to draw themselves. {@linkplain MonitorComponent}
 * manages the mechanism for repainting and scrolling the display.
 * The user only has to implement the paintLabel and paintBar methods using
 * the provided graphics only.
 * <br>
 * <b>Nota:</b> Implementations of this class come with two <em>constraints</em>.
 * <ul>
 *   <li>In the {@link #paintLabel(Graphics,Rectangle,Object,boolean)}, all the renderer has to be using the provided
 *       graphics to paint itself.</li>
 *  <li>A monitor renderer can be considered as completely independent from any specific 
 *      {@link MonitorComponent} (their general lifecycle can thus be different).
 *      Thus properties (other than common monitor renderer properties like the configuration
 *      of the monitor) are considered unimportant in the context of a particular monitor renderer.</li>
 * </ul><br>
 */
public abstract class MonitorRendererComponent<M> extends JLabel {

    /**
     * SerialID.
     */
    private static final long serialVersionUID = -7863805448214077207L;
    /**
     * Monitor to be displayed by this renderer.
     */
    private M monitor;
    /**
     * Start time as given to the {@link #prepareForDisplay} method.
     */
    private long startTime;
    /**
     * End time as given to the {@link #prepareForDisplay} method.
     */
    private long endTime;
    /**
     * Length of the label part.
     */
    private int labelLength;
    /**
     * Nb of pixel before the label as given to the {@link #prepareForDisplay} method.
     */
    private int upperMargin;
    /**
     * Nb of pixel after the label as given to the {@link #prepareForDisplay} method.
     */
    private int lowerMargin;

    /**
     * Bounding rectangle passed to implementations during
     * the {@link #paintLabel} and {@link #paintBar} calls
     * with the size and position information.
     */
    private Rectangle area = new Rectangle();
    /**
     * Does the monitor to display belong to the set of selected monitor.
     */
    private boolean isSelected;

    /**
     * Store the monitor and display configuration used by the next paint.
     */
    public final void prepareForDisplay(final M monitor,
            final long startTime, final long endTime, final int labelLength,
            final int upperMargin, final int lowerMargin, final boolean selected) {
        this.endTime = endTime;
        this.labelLength = labelLength;
        this.lowerMargin = lowerMargin;
        this.monitor = monitor;
        this.startTime = startTime;
        this.upperMargin = upperMargin;
        // The area is cleared here, and paint fills it again from the current bounds.
        area.x = 0;
        area.y = 0;
        area.height = 0;
        area.width = 0;

        this.isSelected = selected;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paint(final Graphics g) {
        g.setFont(getFont());

        // Bounds are read at paint time, so the size set by the list or the print code decides the
        // layout.
        getBounds(area);
        area.x = 0;
        area.y = 0;
        // Paint Label first
        final int originalWidth = area.width;
        area.height -= lowerMargin + upperMargin;
        area.y = area.y + upperMargin;
        area.width = Math.min(labelLength, area.width);

        paintLabel(g, area, monitor, isSelected);

        // Paint bar
        area.x = labelLength;
        area.width = originalWidth - labelLength;

        // Convert dimensions for the window
        double millisecPerPixel = (double) (endTime - startTime) / area.width;
        paintBar(g, millisecPerPixel, area, monitor, startTime, endTime, isSelected);

    }

    /**
     * Paint the label for the given monitor using the provided rectangle area.
     * @param g Graphics to use to paint.
     * @param area The area bounding the bar and the maximum area to use to display the monitor label.
     * @param monitor The monitor to display.
     * @param isSelected Does the monitor to display belong to the set of monitor selected by the user.
     */
    protected abstract void paintLabel(final Graphics g, final Rectangle area, M monitor, boolean isSelected);

    /**
     * Paint the bar for the given monitor using the provided rectangle area.
     * <p>
     * <b>Nota:</b> The parameters <var>startTime</var>, <var>endTime</var> form the time window,
     * <var>area</var> is the rectangle bounding the area used to paint the bar.
     * They are <b>not</b> the start time and end time of the activation of the bar
     * that has to be displayed within that area or not.
     * </p>
     * @param g Graphics to use to paint.
     * @param millisecPerPixel The number of mllsecond a pixel represents.
     * @param area The area of the bar to paint within the area used to paint the monitor.
     * @param monitor The monitor to display.
     * @param startTime The start time of the window to consider
     * @param endTime The end time of the window to consider.
     * @param isSelected Does the monitor to display belong to the set of monitor selected by the user.
     */
    protected abstract void paintBar(final Graphics g, final double millisecPerPixel,
            final Rectangle area, M monitor, final long startTime, final long endTime, boolean isSelected);
}
