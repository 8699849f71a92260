package selveria.cfmu.chmi;

import selveria.cfmu.chmi.controller.ChmiControllerImpl;

/**
 * Simple class to access a ChmiControllerImpl instance.
 * 
 * It simply sets the controller instance for the ChmiAccess
 * 
 */
public class ChmiControllerAccess {

	/**
	 * Holds no value until setChmiControllerInstance is called, so any read before then fails fast
	 * rather than returning null.
	 */
	private static ChmiControllerImpl controller;
	
	private ChmiControllerAccess () {}
	
	/**
	 * Returns the single ChmiControllerImpl instance
	 * @return the controller instance if set
	 */
	public static ChmiControllerImpl getChmiControllerImplInstance() {
		// Throws instead of returning null so that callers never need their own null check.
		if (controller == null) {
			throw new IllegalStateException("CHMI controller instance not set");
		}
		return controller;
	}
	
	/**
	 * Set the single real ChmiControllerImpl instance
	 * @param controller the instance to set
	 */
	public static void setChmiControllerInstance(final ChmiControllerImpl controller) {
		//set the underlying ChmiAccess's controller
		ChmiAccess.setChmiControllerInstance(controller.getControllerStub());
		
		// Stored only after ChmiAccess has been given the stub, so a null argument fails on
		// getControllerStub before this field is changed.
		ChmiControllerAccess.controller = controller;
	}
}
