/*
 * Contract for a view that displays an address type, address info and an error flag pushed in by
 * callers. It also serves as an AddressSource and notifies registered AddressViewListeners.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.view.View;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;

public interface AddressView extends View, AddressSource {
    void setAddressType(FplAddressType addressType);

    void setAddressInfo(String addressInfo);

    void setError(boolean error);

    void addListener(AddressViewListener listener);

    void removeListener(AddressViewListener listener);
}
