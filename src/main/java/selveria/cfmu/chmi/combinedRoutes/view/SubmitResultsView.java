/*
 * Expandable view of submit results whose listeners hear one event, reporting printing with a
 * PrintService.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.View;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;

public interface SubmitResultsView extends View, ExpanderComponent {
    void addListener(SubmitResultsViewListener listener);

    void removeListener(SubmitResultsViewListener listener);
}
