/*
 * Expandable view of validation results that notifies ValidationResultsViewListeners of actions on
 * individual errors.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.View;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;

public interface ValidationResultsView extends View, ExpanderComponent {
    void addListener(ValidationResultsViewListener listener);

    void removeListener(ValidationResultsViewListener listener);

}
