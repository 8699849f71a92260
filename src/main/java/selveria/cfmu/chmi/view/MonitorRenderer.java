package selveria.cfmu.chmi.view;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A (swing) list cell renderer using a {@link MonitorRendererComponent} to render
 * cells. This allows to reuse a monitor renderer when several lists
 * of monitors would have to bew displayed synchronously on the screen.
 */
public final class MonitorRenderer<M> implements ListCellRenderer<M> {

    /**
     * The custom component used to display the 
     * contents of a cell.
     */
    private final MonitorRendererComponent<M> renderer;

    /**
     * Start/end time of the window displayed in millisec.
     */
    private long startTime, endTime;

    /**
     * Number of the pixels displayed on the list to draw labels .
     */
    private int labelLength;

    /**
     * Number of pixel used to displayed before and after labels.
     */
    private int upperMargin, lowerMargin;

    /**
     * Create a new renderer using the given component to render
     * the cell's contents.
     * @param renderer component used to render the cell contents, not <code>null</code>.
     */
    public MonitorRenderer(final MonitorRendererComponent<M> renderer) {
        // The null check runs at construction, so getListCellRendererComponent never needs to
        // check for null.
        if (renderer == null) {
            throw new NullPointerException("Renderer cannot be null");
        }
        this.renderer = renderer;
    }

    /**
     * Set the configuration of this rendering component.
     * @param startTime start time of the displayed window
     * @param endTime end time of the displayed window
     * @param labelLength number of pixels to display labels before the activation bar
     * @param upperMargin number of pixel displayed before the activation bar and label
     * @param lowerMargin number of pixel displayed after the activation bar and label
     */
    final void setDisplayConfiguration(final long startTime,
                                       final long endTime,
                                       final int labelLength,
                                       final int upperMargin,
                                       final int lowerMargin) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.labelLength = labelLength;
        this.upperMargin = upperMargin;
        this.lowerMargin = lowerMargin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getListCellRendererComponent(final JList<? extends M> list,
                                                  final M value,
                                                  final int index,
                                                  final boolean isSelected,
                                                  final boolean cellHasFocus) {
        // The same component instance is reconfigured for every cell, which is the usual Swing
        // renderer pattern; its state is valid only until the next call.
        renderer.prepareForDisplay(value, 
                startTime, endTime, labelLength, upperMargin, lowerMargin, isSelected);
        return renderer;
    }

    /**
     * @return the component used to render the cell's contents
     */
    final MonitorRendererComponent<M> getRenderer() {
        return renderer;
    }


}
