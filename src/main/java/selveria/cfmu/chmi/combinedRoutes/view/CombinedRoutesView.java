/*
 * Contract for one combined-routes view built from sub-views: flight plan editor, proposed route
 * data editor, original reference route, validation results, proposed routes results, submit
 * results and reject view. Each sub-view is reachable through a getter, and every sub-view except
 * the flight plan editor has its own expand setter. initialise receives an ExternalMenu, and print
 * receives a print service.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.view.View;

public interface CombinedRoutesView extends View {
    void initialise(ExternalMenu menu);

    void print(IPrintService printService);

    FlightPlanEditor getFlightPlanEditor();

    ProposedRouteDataEditor getProposedRouteDataEditor();

    OriginalReferenceRouteView getOriginalReferenceRouteView();

    ValidationResultsView getValidationResultsView();

    ProposedRoutesResultsView getProposedRoutesResultsView();

    SubmitResultsView getSubmitResultsView();

    RejectView getRejectView();

    void setProposedRoutesDataEditorExpanded(boolean expanded);

    void setValidationResultsExpanded(boolean expanded);

    void setProposedRoutesResultsExpanded(boolean expanded);

    void setOriginalReferenceRouteExpanded(boolean expanded);

    void setSubmitResultsExpanded(boolean expanded);

    void setRejectExpanded(boolean expanded);

}
