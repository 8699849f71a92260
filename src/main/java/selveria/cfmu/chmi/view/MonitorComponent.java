package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMMFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Generic component that displays a list of
 * horizontal monitor and an axis showing time.
 * In addition, a vertical line illustrates the current time.
 *
 * The monitors are added using {@link #getMonitorList()},
 * then setting the data model to the list.
 * <br>
 * The monitor are rendered by a provided {@link MonitorRendererComponent}
 * <br>
 * <b>EDT:</b> All methods of this class should be
 * executed only on the swing EDT.
 */
public class MonitorComponent<M> extends JPanel {

    private static final long serialVersionUID = -8508608002484062707L;
    /**
     * Offset in pixels of the time axis from the bottom of a row.
     */
    private static final int TIME_LINE_OFFSET_FROM_BOTTOM = 2;
    /**
     * Height of major time ticks.
     */
    private static final int TIME_LINE_MAJOR_TICK_HEIGHT = 5;
    /**
     * Height of minor time ticks.
     */
    private static final int TIME_LINE_MINOR_TICK_HEIGHT = 2;
    /**
     * Mock time label used to compute the backgound size of the labels.
     */
    private static final String EMPTY_TIME_LABEL = "00:00";
    /**
     * Time formatted used for the tooltips.
     */
    private static final TimeHHMMFormat tooltipTimeFormat = new TimeHHMMFormat("HH:mm");

    /**
     * Start time in millisec.
     */
    private long startTime;
    /**
     * End time in millisec.
     */
    private long endTime;

    /**
     * {@link #startTime} in minutes from the day start.
     */
    private int startTimeMinFromDayStart;
    /**
     * {@link #endTime} in minutes from the day start.
     */
    private int endTimeMinFromDayStart;

    /**
     * Color to use to paint the current time.
     */
    private Color currentTimelineColor;
    /**
     * Colo to use to paint the plot time.
     */
    private Color mapTimelineColor;

    /**
     * Color of the axis time and labels.
     */
    private Color timeAxisColor;

    /**
     * Current time (ms) to display.
     */
    private long currentTime;

    /**
     * Height in pixels of a row.
     */
    private int rowHeight;

    /**
     * List displaying the monitor.
     */
    private JList<M> monitorList;
    /**
     * List of {@link IMonitorDisplayListener} registered to global monitor related events.
     */
    private final List<IMonitorDisplayListener<M>> globeListeners = new ArrayList<IMonitorDisplayListener<M>>();

    /**
     * Time span (min) between each minor time tick. No tick if <= 0.
     */
    private int minorTickSpacingMin;
    /**
     * Time span (min) between each major time tick. No tick if <=0.
     */
    private int majorTickSpacingMin;

    /**
     * Width in pixel of the rendered label. Measured from the left
     * border of this component to the beginning of the time bar.
     */
    private int labelWidth;

    /**
     * Text displayed in the upper left corner.
     */
    private String upperLeftText;
    /**
     * Color for the upper left text.
     */
    private Color upperLeftTextColor;

    /**
     * Special renderer component displaying the monitor.
     */
    private final MonitorRenderer<M> monitorRenderer;

    /**
     * Label painting the time axis and its hour labels.
     */
    private final JLabel timeLabel;

    /**
     * Plot time (millisec) indicator.
     */
    private long currentMapTime;
    /**
     * Time (millisec) indicator during drag.
     */
    private long draggingMapTime;
    /**
     * Icon vertically centered on the {@link #currentMapTime} indicator
     * in the timeline above the timeline.
     */
    private ImageIcon mapIcon;
    /**
     * Is the {@link #mapIcon} being dragged by the mouse ?
     */
    private boolean mapIconBeingDragged;

    /**
     * Right click, pop up menu
     */
    private JPopupMenu popupMenu;

    /**
     * String buffer used for management of time labels.
     */
    private final StringBuffer timeLabelBuffer;

    /**
     * Create a new component to display a set of monitor.
     * @param monitorRendererComponent {@link MonitorRendererComponent} used
     * to renderer the monitor in the list.
     */
    public MonitorComponent(final MonitorRendererComponent<M> monitorRendererComponent) {
        super(new BorderLayout());
        timeLabelBuffer = new StringBuffer(5);
        popupMenu = new JPopupMenu();

        // The second argument is used as an absolute end time in ms, so this initial span ends at
        // 1440 ms after the epoch and is shorter than its start; callers are expected to call
        // setTimeSpan before showing the component.
        setTimeSpan(System.currentTimeMillis(), 1440L);
        currentTimelineColor = Color.BLACK;
        mapTimelineColor = Color.WHITE;
        setBackground(new Color(192, 192, 192, 255));

        timeAxisColor = Color.BLACK;
        mapIcon = null;
        mapIconBeingDragged = false;
        currentMapTime = -1;
        draggingMapTime = -1;

        currentTime = 0;
        rowHeight = 25;
        minorTickSpacingMin = 20;
        majorTickSpacingMin = 60;

        labelWidth = 100;

        monitorList = new JList<M>() {

            private static final long serialVersionUID = 5452034496618828784L;

            @Override
            public void paint(final Graphics g) {
                super.paint(g);
                // The super.paint() does not call paintCurrent() on each cell
                // so we do it here for the whole list
                paintTimeAxis(g, this, getModel().getSize(), false);
                paintCurrentTimeline(g, this);
                paintMapTimeline(g, this, false, true);
            }

            @Override
            public String getToolTipText(final MouseEvent evt) {
                final double pos = (evt.getX() - labelWidth);
                // The mouse is over the label column, so no time applies; an empty string is
                // returned instead of a time.
                if (pos < 0) {
                    repaint();
                    return "";
                }
                final StringBuffer sb = new StringBuffer();
                final int displayWidth = MonitorComponent.this.getWidth() - labelWidth;
                // The division is done on longs before widening to double, so the ms-per-pixel
                // value is truncated to a whole number of ms.
                final double millisecPerPixel = (endTime - startTime) / displayWidth;
                // convert to time using start and end times
                final long millisecs = (long) (millisecPerPixel * (pos + 1));
                final DateTime tooltipTime = DateHelper.createDateTime(startTime + millisecs);
                sb.append(tooltipTimeFormat.format(tooltipTime));
                // Repainting makes the tool tip refresh without
                // having to move the mouse
                repaint();
                return sb.toString();
            }
        };
        monitorList.setBackground(getBackground());
        monitorList.setFixedCellHeight(rowHeight);
        monitorList.setName("MonitorList");

        add(monitorList, BorderLayout.CENTER);

        upperLeftText = "";
        upperLeftTextColor = Color.BLACK;
        monitorRenderer = new MonitorRenderer<M>(monitorRendererComponent);
        monitorRendererComponent.setBackground(getBackground());
        monitorList.setCellRenderer(monitorRenderer);
        timeLabel = new JLabel() {
            /**
             * SerialId.
             */
            private static final long serialVersionUID = -8316598596232466085L;

            @Override
            public void paint(final Graphics g) {
                super.paint(g);
                paintTimeAxis(g, this, 1, true);
                paintCurrentTimeline(g, this);
                paintMapTimeline(g, this, true, true);
            }
        };

        monitorList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The popup is shown only when a row is selected, because listeners receive the
                // selected value.
                if (e.isPopupTrigger() && monitorList.getSelectedIndex() >= 0) {
                    showPopup(e);
                } else {
                    popupMenu.setVisible(false);
                }
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                if (e.isPopupTrigger() && monitorList.getSelectedIndex() >= 0) {
                    showPopup(e);
                } else {
                    popupMenu.setVisible(false);
                }
            }
        });
        timeLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(final MouseEvent e) {
                // Check we are with in 15 pixels of the plotTime indicator
                if (currentMapTime >= 0) {
                    // The hit test uses the timeLabel width, while the marker itself is painted
                    // using the width of this panel; the two agree only while the label spans the
                    // whole panel.
                    final int mapTimePixel = labelWidth
                        + timeToPixel(currentMapTime, timeLabel.getWidth() - labelWidth);
                    // A press counts as grabbing the marker when it is within 15 pixels of it on
                    // either side.
                    if (Math.abs(e.getX() - mapTimePixel) <= 15) {
                        mapIconBeingDragged = true;
                    }
                }
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                if (mapIconBeingDragged) {
                    final int pixel = e.getX();
                    final long plotTime = pixelToTime(pixel - labelWidth, timeLabel.getWidth() - labelWidth);
                    // Drops outside the displayed window are ignored, so listeners only ever
                    // receive times within startTime and endTime.
                    if (plotTime >= startTime && plotTime <= endTime) {
                        // Call EDT listeners.
                        fireGlobeMoved(plotTime);
                    }
                }
                // The drag state is cleared on every release, not only on valid drops, so a later
                // paint falls back to currentMapTime.
                mapIconBeingDragged = false;
                draggingMapTime = -1;
            }
        });
        timeLabel.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(final MouseEvent e) {
                if (mapIconBeingDragged) {
                    final int pixel = e.getX();
                    // Only the temporary drag time is updated while dragging; currentMapTime
                    // changes only when a listener calls setCurrentMapTime after globeMoved.
                    draggingMapTime = pixelToTime(pixel - labelWidth, timeLabel.getWidth() - labelWidth);
                    timeLabel.repaint();
                }
            }

        });
        timeLabel.setForeground(getBackground());

    }

    private void showPopup(MouseEvent e) {

        // Listeners are notified before the popup is shown, so they can fill or clear the menu; if
        // no items remain, nothing is shown.
        firePopupToBeShown(monitorList.getSelectedValue(),
                DateHelper.createDateTime(this.pixelToTime(e.getX() - labelWidth,
                        monitorList.getWidth() - labelWidth)));

        if (popupMenu.getComponentCount() > 0) {
            SwingUtils.clearTooltips(popupMenu);
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     * Fire the given time as a new globe position to listeners.
     * @param newMapTime the new position of the globe in ms
     */
    private void fireGlobeMoved(final long newMapTime) {
        // Listeners are called on a snapshot, so a listener may add or remove listeners during the
        // callback without a ConcurrentModificationException.
        final List<IMonitorDisplayListener<M>> listeners = new ArrayList<IMonitorDisplayListener<M>>();
        synchronized (globeListeners) {
            listeners.addAll(globeListeners);
        }

        for (final IMonitorDisplayListener<M> listener : listeners) {
            listener.globeMoved(newMapTime);
        }
    }

    /**
     * Notify listeners that the popup menu is about to be shown.
     * @param element the selected monitor
     * @param time the time at the clicked position
     */
    private void firePopupToBeShown(M element, DateTime time) {
        final List<IMonitorDisplayListener<M>> listeners = new ArrayList<IMonitorDisplayListener<M>>();
        synchronized (globeListeners) {
            listeners.addAll(globeListeners);
        }

        for (final IMonitorDisplayListener<M> listener : listeners) {
            listener.popupToBeShown(element, time);
        }
    }

    /**
     * Add a listener that listens to globe movement.
     * @param listener the listener to add
     */
    public void addMapGlobeListener(final IMonitorDisplayListener<M> listener) {
        synchronized (globeListeners) {
            // Duplicate registrations are ignored, so each listener receives an event only once.
            if (!globeListeners.contains(listener)) {
                globeListeners.add(listener);
            }
        }
    }

    /**
     * Remove the listener.
     * @param listener the listener to remove
     */
    public void removeMapGlobeListener(final IMonitorDisplayListener<M> listener) {
        synchronized (globeListeners) {
            globeListeners.remove(listener);
        }
    }

    /**
     * Update the configuration of the {@link #monitorRenderer}.
     * This has to be done each time a configuration value changes.
     */
    private void updateRenderer() {
        // The upper margin is always 0 and the lower margin is always 4 pixels for every row.
        monitorRenderer.setDisplayConfiguration(startTime, endTime, labelWidth,
            0, 4);
    }

    // -------------------- Configuration setting ------------------------

    /**
     * Set the image used to display the plot's time
     * icon in the timeline.
     * @param mapIcon image icon
     */
    public void setMapIcon(final ImageIcon mapIcon) {
        this.mapIcon = mapIcon;
    }

    /**
     * Set the position of the globe marker indicating the current map time.
     * @param currentMapTime current map time in ms
     */
    public void setCurrentMapTime(final long currentMapTime) {
        this.currentMapTime = currentMapTime;
    }

    /**
     * Check if the map time icon is being dragged.
     * @return <code>true</code> if the icon is being dragged,
     *         <code>false</code> otherwise
     */
    public boolean isMapIconBeingDragged() {
        return mapIconBeingDragged;
    }

    /**
     * Inform the icon marker that the dragging has stopped.
     */
    public void resetDragging() {
    }

    /**
     * Set the color used to draw current lines.
     * @param currentTimelineColor color to use
     */
    public void setCurrentTimelineColor(final Color currentTimelineColor) {
        this.currentTimelineColor = currentTimelineColor;
    }

    /**
     * Set the current time drawn in the time axis.
     * @param currentTime time to use in ms.
     * From 00:00 in milli seconds
     */
    public void setCurrentTime(final long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Set the left margin width of the list in pixels.
     * @param labelWidth width in pixel of the rendered label.
     */
    public void setLabelWidth(final int labelWidth) {
        this.labelWidth = labelWidth;
        // The preferred width of the time label is the label column width, not the full axis
        // width.
        timeLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
    }

    /**
     * Set the number of minutes between minor ticks.
     * @param minorTickSpacingMin number of minutes to space minor ticks.
     */
    public void setMinorTickSpacingMin(final int minorTickSpacingMin) {
        this.minorTickSpacingMin = minorTickSpacingMin;
    }

    /**
     * Set the number of minutes between major ticks.
     * @param majorTickSpacingMin number of minutes to space major ticks.
     */
    public void setMajorTickSpacingMin(final int majorTickSpacingMin) {
        this.majorTickSpacingMin = majorTickSpacingMin;
    }

    /**
     * Set the color used to draw plot lines.
     * @param plotTimelineColor color to use
     */
    public void setMapTimelineColor(final Color plotTimelineColor) {
        mapTimelineColor = plotTimelineColor;
    }

    /**
     * Return the list displaying the monitor. Call
     * this method to set the model.
     * This list has a special UI renderering the monitors.
     */
    public JList<M> getMonitorList() {
        return monitorList;
    }

    /**
     * Set the height of a row in this list in pixels.
     * @param rowHeight height of rows of displayed entities in pixel
     */
    public void setRowHeight(final int rowHeight) {
        this.rowHeight = rowHeight;
        monitorList.setFixedCellHeight(rowHeight);
        timeLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
    }

    /**
     * Set the time axis color.
     * @param timeAxisColor time axis color.
     */
    public void setTimeAxisColor(final Color timeAxisColor) {
        this.timeAxisColor = timeAxisColor;
    }

    /**
     * Set the upper left text. Useful in case the list displays multiple elements
     * in each cell.
     * @param upperLeftText text to display in upper left corner
     */
    public void setUpperLeftText(final String upperLeftText) {
        this.upperLeftText = upperLeftText;
    }

    /**
     * Set the font color of the upper left text.
     * @param upperLeftTextColor text color for the upper left text.
     */
    public void setUpperLeftTextColor(final Color upperLeftTextColor) {
        this.upperLeftTextColor = upperLeftTextColor;
    }

    /**
     * Set the time span to display on the axis.
     * @param startTime start time in millisec
     * @param endTime end time in millisec.
     */
    public void setTimeSpan(final long startTime, final long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(startTime);
        // Minutes are counted in UTC. For example, a start of 22:30 UTC gives 1350.
        startTimeMinFromDayStart = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // The end value is not wrapped at midnight, so a span can exceed 1440 minutes; toString
        // applies % 24 when it formats hours.
        endTimeMinFromDayStart = startTimeMinFromDayStart + (int) ((endTime - startTime) / 60000);
    }

    /**
     * @return label used in the upper left corner.
     */
    public JLabel getTimeLabel() {
        return timeLabel;
    }

    /**
     * Convert a time in millisec to a pixel in {@link #monitorList}.
     * @param time time in millisec
     * @param componentWidth width of the time bar area in pixels
     * @return position in pixels for the give time assuming (x=0,y=0)
     * is the upper left corner of this component at the very left of the time axis.
     */
    private int timeToPixel(final long time, final int componentWidth) {
        // Both conversions divide by the window length and by componentWidth, so they need endTime
        // > startTime and a positive width to give finite results.
        final double milliSecPerPixel = (double) (endTime - startTime) / (double) componentWidth;
        // The result is truncated toward zero, and times before startTime map to negative pixels,
        // which callers reject by bounds checks.
        return (int) ((double) (time - startTime) / milliSecPerPixel);
    }

    private long pixelToTime(final int pixel, final int componentWidth) {
        final double milliSecPerPixel = (double) (endTime - startTime) / (double) componentWidth;
        return startTime + (long) (milliSecPerPixel * (double) pixel);
    }

    @Override
    protected void paintChildren(final Graphics g) {
        // Update the renderer the paint the cell content
        // to ensure coherent behavior when the component
        // is resized or time is changed
        updateRenderer();
        super.paintChildren(g);
    }

    /**
     * Paint the current time line.
     * @param g graphics to use
     * @param c component whose UI is being painted
     */
    private void paintCurrentTimeline(final Graphics g, final Component c) {
        // Paint the current time
        if (currentTime > 0) {
            final int width = c.getWidth();
            final int height = c.getHeight();
            final int displayWidth = width - labelWidth;
            final int x = labelWidth + timeToPixel(currentTime, displayWidth);
            // Lines falling in the label column or past the right edge are skipped.
            if (x >= labelWidth && x < width) {
                g.setColor(currentTimelineColor);
                g.drawLine(x, 0, x, height);
            }
        }
    }

    /**
     * Paint the time line and globe marker.
     * @param g graphics to use
     * @param c component whose UI is being painted
     * @param showGlobe flag indicating if the globe icon should be displayed
     * @param useDraggingTime if <code>true</code> and {@link #draggingMapTime} >= 0
     * it will be used to draw the globe position, line otherwise {@link #currentMapTime}
     * is used.
     */
    private void paintMapTimeline(final Graphics g, final Component c, final boolean showGlobe,
        final boolean useDraggingTime) {
        // While a drag is in progress the drag time wins, so the marker follows the mouse.
        final long time = useDraggingTime && draggingMapTime >= 0 ? draggingMapTime : currentMapTime;
        // A negative map time such as the initial -1 hides the marker.
        if (time > 0) {
            // The width used is this panel's width, not the width of c, so the marker lands at the
            // same x in both the list and the time label.
            final int width = getWidth();
            final int height = getHeight();
            final int displayWidth = width - labelWidth;

            final int x = labelWidth + timeToPixel(time, displayWidth);
            if (x >= labelWidth && x < width) {
                g.setColor(mapTimelineColor);
                g.drawLine(x, 0, x, height);
                if (showGlobe) {
                    // mapIcon must be set before a positive map time is painted with showGlobe,
                    // because it is dereferenced here.
                    final int globeX = x - mapIcon.getIconWidth() / 2;
                    g.drawImage(mapIcon.getImage(), globeX, rowHeight / 2, null);
                }
            }
        }
    }

    /**
     * Paint the time line of this component using the given graphics.
     * @param g the graphics used to paint.
     * @param c component whose UI is being painted
     * @param rows numger of rows to displays
     * @param paintLabels whether or not labels for th elines
     * should be painted.
     */
    private void paintTimeAxis(final Graphics g, final Component c, final int rows, final boolean paintLabels) {
        final int width = c.getWidth();
        final int spanMin = endTimeMinFromDayStart - startTimeMinFromDayStart;
        // Example: a 24 h span (1440 min) over 720 axis pixels gives 0.5 pixel per minute.
        final double pixelPerMin = (double) (width - labelWidth) / (double) spanMin;

        g.setColor(timeAxisColor);
        // There is one axis line per row, drawn 2 pixels above that row's bottom edge.
        for (int y = rowHeight - TIME_LINE_OFFSET_FROM_BOTTOM; y <= rows * rowHeight; y += rowHeight) {

            // Draw the line
            g.drawLine(labelWidth, y, width, y);

            // Major ticks
            for (int i = startTimeMinFromDayStart; majorTickSpacingMin > 0 && i <= endTimeMinFromDayStart;
                    i += majorTickSpacingMin) {
                final int x = labelWidth + (int) ((i - startTimeMinFromDayStart) * pixelPerMin);
                g.drawLine(x, y, x, y - TIME_LINE_MAJOR_TICK_HEIGHT);
            }
            // Minor ticks
            for (int i = startTimeMinFromDayStart; minorTickSpacingMin > 0 && i <= endTimeMinFromDayStart;
                    i += minorTickSpacingMin) {
                final int x = labelWidth + (int) ((i - startTimeMinFromDayStart) * pixelPerMin);
                g.drawLine(x, y, x, y - TIME_LINE_MINOR_TICK_HEIGHT);
            }
            // Draw labels
            if (paintLabels) {
                // Labels do not depend on y, so with several rows they are drawn again at the same
                // place.
                paintTimeLabels((Graphics2D) g, c, pixelPerMin);
            }
        }
    }

    /**
     * Paint the time labels of this component using the given graphics.
     * @param g the graphics used to paint.
     * @param c component whose UI is being painted
     * @param pixelPerMin number of pixel per minutes on the timeline.
     */
    private void paintTimeLabels(final Graphics2D g, final Component c, final double pixelPerMin) {

        // Calculate font metrics
        final Font f = g.getFont();
        final FontRenderContext frc = g.getFontRenderContext();
        final Rectangle2D fontSize = f.getStringBounds(EMPTY_TIME_LABEL, frc);

        final int fontH = (int) fontSize.getHeight();
        final int fontW = (int) fontSize.getWidth();
        final int fontHalfW = fontW / 2;

        // The text is placed one font height above the axis line, inside the first row.
        final int baseline = rowHeight - fontH - TIME_LINE_OFFSET_FROM_BOTTOM;

        final int width = c.getWidth();

        // Upper left corner label
        g.setColor(upperLeftTextColor);
        g.drawString(upperLeftText, 0, baseline);

        // One label per hour, skipped when overlapping the previous one
        int previousLabelEnd = 0;
        g.setColor(timeAxisColor);
        // Hour labels are placed every 60 minutes from the start time, so a start of 10:30 gives
        // labels at 10:30, 11:30 and so on.
        for (int i = startTimeMinFromDayStart; i <= endTimeMinFromDayStart; i += 60) {
            final int labelStart = labelWidth + (int) ((i - startTimeMinFromDayStart) * pixelPerMin) - fontHalfW;
            // A label is drawn only if it starts after the end of the previous label and fits
            // within the width; otherwise it is skipped.
            if (labelStart > previousLabelEnd && labelStart + fontW <= width) {
                g.drawString(toString(i), labelStart, baseline);
                previousLabelEnd = fontW + labelStart;
            }
        }
    }

    /**
     * Convert a time in minutes from day start to a string.
     * @param minFromDayStart time in minutes
     * @return string representation of the time using the "hh:mm" format.
     */
    private String toString(final int minFromDayStart) {
        // Example: 1530 minutes gives hh = 1 and mm = 30, which is formatted as "01:30".
        final int hh = (minFromDayStart / 60) % 24;
        final int mm = minFromDayStart % 60;
        // The buffer is reset to the mask each time, so a digit left from an earlier, longer value
        // cannot remain; the buffer is shared, so this method is not reentrant.
        timeLabelBuffer.replace(0, EMPTY_TIME_LABEL.length(), EMPTY_TIME_LABEL);
        if (hh > 9) {
            timeLabelBuffer.replace(0, 2, Integer.toString(hh));
        } else {
            timeLabelBuffer.replace(1, 2, Integer.toString(hh));
        }

        if (mm > 9) {
            timeLabelBuffer.replace(3, 5, Integer.toString(mm));
        } else {
            timeLabelBuffer.replace(4, 5, Integer.toString(mm));
        }
        return timeLabelBuffer.toString();
    }

    /**
     * Make a <em>screenshot</em> of this MonitorComponent and send it to
     * the given print service. The images printed have a width of 700 pixels
     * and the monitors are split accordingly across pages.
     * @param printService service used to print this object.
     */
    public void print(final IPrintService printService) {
        // A separate off-screen copy is laid out at the page size, so the visible component is
        // never resized while printing.
        final MonitorComponent<M> component = new MonitorComponent<M>(monitorRenderer.getRenderer());
        component.setLabelWidth(labelWidth);

        component.setMajorTickSpacingMin(majorTickSpacingMin);
        component.setMapIcon(mapIcon);
        component.setMinorTickSpacingMin(minorTickSpacingMin);
        component.setRowHeight(rowHeight);
        component.setTimeAxisColor(timeAxisColor);
        component.setTimeSpan(this.startTime, this.endTime);
        component.setUpperLeftText(upperLeftText);
        component.setUpperLeftTextColor(upperLeftTextColor);

        final int monitorCount = monitorList.getModel().getSize();
        final Vector<M> data = new Vector<M>();
        for (int i = 0; i < monitorCount; i++) {
            data.add(monitorList.getModel().getElementAt(i));
        }
        component.getMonitorList().setListData(data);

        printService.newLine();

        // The size of the image.
        final Dimension pageDimension = new Dimension(700, 325);
        // One row is kept for the time header. With the default 25 px rows this gives 325 / 25 - 1
        // = 12 monitor rows per page.
        int lines = pageDimension.height / component.rowHeight - 1;
        final int firstPageOffset = 3;

        int monitorIndex = 0;
        // One page more than needed is allowed because the first page holds fewer rows; the loop
        // also stops once all monitors are printed.
        int totalPages = (int) Math.ceil((double) monitorCount / lines + 1.0);

        for (int j = 0; j < totalPages && monitorIndex < monitorCount; j++) {

            if (j == 0) {
                // The first page has some header lines...
                lines -= firstPageOffset;
            } else if (j == 1) {
                // The second page takes & the number of lines back...
                lines += firstPageOffset;
            }

            final int pageWidth = (int) pageDimension.getWidth();
            final int pageHeight = (int) pageDimension.getHeight();
            final BufferedImage bufferedImage = new BufferedImage(pageWidth, 
                pageHeight, BufferedImage.TYPE_INT_RGB);
            final Graphics g = bufferedImage.getGraphics();
            g.setColor(component.getBackground());
            g.setFont(component.getFont());
            g.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());

            component.setSize(pageDimension);
            component.updateRenderer();
            component.timeLabel.setSize(pageWidth, component.rowHeight);
            component.setFont(g.getFont());
            component.timeLabel.paint(g);
            // This call uses this component's labelWidth with the copy's width; both were made
            // equal by setLabelWidth above.
            paintCurrentTimeline(g, component);

            for (int i = 0; i < lines && monitorIndex < monitorCount; i++) {
                // Get the renderer.
                final Component comp = component.getMonitorList().getCellRenderer().getListCellRendererComponent(
                        component.getMonitorList(), component.getMonitorList().getModel().getElementAt(monitorIndex++),
                        0, false, false);
                comp.setFont(component.getFont());
                comp.setSize(pageWidth, component.rowHeight);

                // Get the sub image.
                final BufferedImage subImage = bufferedImage.getSubimage(0, component.rowHeight * (i + 1),
                        pageWidth, component.rowHeight);
                final Graphics sg = subImage.getGraphics();
                sg.setClip(0, 0, subImage.getWidth(), subImage.getHeight());
                // Paint on the sub image
                comp.paint(sg);
                paintTimeAxis(sg, comp, 1, false);
                paintCurrentTimeline(sg, comp);
            }

            g.setColor(Color.BLACK);
            g.drawRect(0, 0, bufferedImage.getWidth() - 1, bufferedImage.getHeight() - 1);

            printService.print(bufferedImage);
            // A page break is requested only when more monitors remain, so no trailing blank page
            // is produced.
            if (j + 1 < totalPages && monitorIndex < monitorCount) {
                printService.newPage();
            }
        }
    }

}
