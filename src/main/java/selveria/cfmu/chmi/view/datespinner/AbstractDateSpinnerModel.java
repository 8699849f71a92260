package selveria.cfmu.chmi.view.datespinner;

import javax.swing.event.EventListenerList;

/**
 * Keeps model listeners in one EventListenerList so subclasses only supply the date range,
 * factors, colours and tooltips.
 */
public abstract class AbstractDateSpinnerModel implements DateSpinnerModel {

	/**
	 * an {@link EventListenerList} to store the {@link DateSpinnerModelListener}s that have subscribed to this model
	 */
	protected final EventListenerList eventListenerList = new EventListenerList();

	@Override
	public void addListener(DateSpinnerModelListener listener) {
		eventListenerList.add(DateSpinnerModelListener.class, listener);
	}

	@Override
	public void removeListener(DateSpinnerModelListener listener) {
		eventListenerList.remove(DateSpinnerModelListener.class, listener);
	}
}
