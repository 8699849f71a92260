/*
 * Expandable view of proposed route results that notifies registered
 * ProposedRoutesResultsViewListeners, which receive single results to select or collections to
 * plot.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.View;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;

public interface ProposedRoutesResultsView extends View, ExpanderComponent {
    void addListener(ProposedRoutesResultsViewListener listener);

    void removeListener(ProposedRoutesResultsViewListener listener);
}
