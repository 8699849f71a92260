/*
 * Callbacks for selection, addition and removal of combined-routes views. An added view arrives
 * with its data model and an externalRequest flag, and canViewBeRemoved asks a listener for a
 * yes-or-no answer about one view.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;

import java.util.EventListener;

public interface CombinedRoutesContainerListener extends EventListener {
    void combinedRoutesViewSelected(CombinedRoutesView selected);

    void combinedRoutesViewAdded(CombinedRoutesView view, CombinedRoutesDataModelMutable dataModel, boolean externalRequest);

    void combinedRoutesViewRemoved(CombinedRoutesView removed);

    boolean canViewBeRemoved(CombinedRoutesView view);
}
