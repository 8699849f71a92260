/*
 * Gives the validity, type and details of an address choice.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.atfcm.FplAddressType;

public interface AddressSource {
	boolean isAddressValid();
	FplAddressType getAddressType();
	String getAddressInfo();
}
