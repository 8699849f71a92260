package selveria.cfmu.chmi.view.datespinner;

import selveria.cfmu.chmi.view.View;
import selveria.cfmu.cua.domain.Date;

/**
 * A view that steps a selected date day by day and notifies listeners of each change.
 */
public interface DateSpinner extends View {

	/**
	 * set the selected current time
	 * 
	 * @param date
	 *            the current time to set
	 */
	public void setDate(Date date);

	/**
	 * @return the currently selected time
	 */
	public Date getDate();

	/**
	 * set the restore mode of this Spinner - only playback of historic data will be allowed and the colours will be as in
	 * playback mode
	 * 
	 * @param restoreMode
	 *            <code>true</code> if historic data only should be displayed, <code>false</code> if all dates should be
	 *            available
	 */
	public void setRestoreMode(boolean restoreMode);

	/**
	 * set the simulation dates for the time sliders - only interval between 'start' and 'end' should be available in the
	 * sliders
	 * 
	 * @param start
	 *            the start of the time interval for the time sliders
	 * @param end
	 *            the end of the time interval for the time sliders
	 */
	public void setSimulationDates(Date start, Date end);

	/**
	 * add a {@link DateSpinnerListener} to this spinner
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addListener(DateSpinnerListener listener);

	/**
	 * remove a {@link DateSpinnerListener} from this spinner
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeListener(DateSpinnerListener listener);
}
