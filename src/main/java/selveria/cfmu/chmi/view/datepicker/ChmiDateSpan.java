package selveria.cfmu.chmi.view.datepicker;

import selveria.cfmu.cua.domain.Date;

/**
 * <p>
 * A time span can be used to represent a start and end time.
 */
public interface ChmiDateSpan {

	/**
	 * @return the start of the time span in milliseconds
	 */
	public long getStart();

	/**
	 * @return the end of the time span in milliseconds
	 */
	public long getEnd();

	/**
	 * @return the start of the time span as {@link Date}
	 */
	public Date getStartAsDate();

	/**
	 * @return the end of the time span as {@link Date}
	 */
	public Date getEndAsDate();

	/**
	 * @param span
	 *            the time span to be checked
	 * @return true if the given time span (completely) fits within this time span
	 */
	public boolean contains(ChmiDateSpan span);

	/**
	 * @param timestamp
	 *            the timestamp to be checked
	 * @return true if the given timestamp is included in the time span of this object
	 */
	public boolean contains(long timestamp);

	/**
	 * @param start
	 *            the start of the time span
	 * @param end
	 *            the end of the time span
	 * @return true if the given time span (completely) fits within this time span
	 */
	public boolean contains(long start, long end);

	/**
	 * @param start
	 *            the start of the time span
	 * @param end
	 *            the end of the time span
	 * @return true if the given time span intersects with this time span
	 */
	public boolean intersects(long start, long end);

	/**
	 * @param span
	 *            the time span to be checked
	 * @return true if the given time span intersects with this time span
	 */
	public boolean intersects(ChmiDateSpan span);

	/**
	 * @param span
	 *            the time span to be added
	 * @return a new time span object that represents the combination of this span and the span given in the parameter
	 */
	public ChmiDateSpan add(ChmiDateSpan span);

	/**
	 * @param start
	 *            the start of the time span to be added
	 * @param end
	 *            the end of the time span to be added
	 * @return a new time span object that represents the combination of this span and the span given in the parameter
	 */
	public ChmiDateSpan add(long start, long end);
}
