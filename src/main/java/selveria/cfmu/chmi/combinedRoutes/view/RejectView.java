/*
 * Expandable reject view holding an includePosrte flag that callers can set and read. It notifies
 * RejectViewListeners.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.View;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;

public interface RejectView extends View, ExpanderComponent {
    void setIncludePosrte(boolean b);

    boolean includePosrte();

    void addListener(RejectViewListener listener);

    void removeListener(RejectViewListener listener);
}
