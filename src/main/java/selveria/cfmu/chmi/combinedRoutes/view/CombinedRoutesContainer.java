package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.view.View;

/**
 * Holds several CombinedRoutesView tabs; addView builds a view from the data model and expands its
 * proposed routes when expandProposedRoutes is true.
 */
public interface CombinedRoutesContainer extends View {
    CombinedRoutesView[] getViews();

    CombinedRoutesView addView(CombinedRoutesDataModelMutable dataModel, boolean expandProposedRoutes);

    void removeView(CombinedRoutesView view);

    void addListener(CombinedRoutesContainerListener listener);

    void removeListener(CombinedRoutesContainerListener listener);
}
