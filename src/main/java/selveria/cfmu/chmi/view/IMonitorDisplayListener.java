package selveria.cfmu.chmi.view;

/**
 * Interface enabling various classes to receive globe movement messages from {@link MonitorDisplayPanel}s
 * 
 * <BR />
 * <B>Note: </B>{@link #globeMoved(long)} is supposed to be only called by Model Panels
 * 
 * @param <M> type of objects (Comparable), on which actions can be performed (typically MonitorModel)
 * 
 */
public interface IMonitorDisplayListener<M> extends IPopupListener<M> {

    /**
     * @param location : offset to be applied to the time axis centre
     */
    void globeMoved(long location);
}
