/*
 * Two argument-free callbacks, one for a clear action and one for a set action.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import java.util.EventListener;

public interface RejectViewListener extends EventListener {
    void clearFired();

    void setFired();
}
