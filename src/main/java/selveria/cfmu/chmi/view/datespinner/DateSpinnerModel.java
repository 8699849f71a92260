package selveria.cfmu.chmi.view.datespinner;

import selveria.cfmu.chmi.util.Releasable;

import java.awt.Color;

/**
 * represents the model for a DateSpinner
 */
public interface DateSpinnerModel extends Releasable {

	/**
	 * @return the first possible date
	 */
	public long getFirstDate();

	/**
	 * @return the last possible date
	 */
	public long getLastDate();

	/**
	 * @return the factor with which the one-day step has to be multiplied, if the shift key is pushed
	 */
	public int getShiftFactor();

	/**
	 * @return the factor with which the one-day step has to be multiplied, if the ctrl key is pushed
	 */
	public int getCtrlFactor();

	/**
	 * get the background colour depending on the given state
	 * 
	 * @param restoreMode
	 *            <code>true</code> if the DateSpinner is in restore mode
	 * @param date
	 *            the date for which the colour has to be set
	 * 
	 * @return the background colour for the given parameters
	 */
	public Color getBackground(boolean restoreMode, long date);

	/**
	 * @return the tooltip for the minus button
	 */
	public String getMinusTooltip();

	/**
	 * @return the tooltip for the plus button
	 */
	public String getPlusTooltip();

	/**
	 * add a listener to this model
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addListener(DateSpinnerModelListener listener);

	/**
	 * remove a listener from this model
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeListener(DateSpinnerModelListener listener);
}
