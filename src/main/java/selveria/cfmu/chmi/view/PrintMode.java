package selveria.cfmu.chmi.view;

/**
 * <code>PrintMode</code> holds the available print mode in the application.
 */
public enum PrintMode {

	/**
	 * File print mode.
	 */
	FILE,

	/**
	 * Printer print mode.
	 */
	PRINTER,

	/**
	 * Nothing print mode selected. (cancel).
	 */
	NOTHING;

}
