/*
 * Callback for an address query, carrying the field19 text as given.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import java.util.EventListener;

public interface AddressViewListener extends EventListener {
    void queryAddressFired(String field19);
}
