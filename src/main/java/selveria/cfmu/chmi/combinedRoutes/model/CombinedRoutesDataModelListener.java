/*
 * Callbacks fired by CombinedRoutesDataModelImpl after its state changes. Most carry no data, so
 * listeners read new values back from the model, and flightDetailsChanged covers several fields.
 * Only measureToAvoid and selectingAssociatedFlightPlan pass values directly.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import java.util.EventListener;

public interface CombinedRoutesDataModelListener extends EventListener {

    void flightDetailsChanged();

    void flightPlanChanged();

    void validChanged();

    void validationErrorsChanged();

    void validationRouteChanged();

    void proposedRoutesChanged();

    void selectedProposedRouteChanged();

    void submitResultChanged();

    void routeFieldChanged();

    void profileLengthDifferenceChanged();

    void originalReferenceRouteChanged();

    void measuresChanged();

    void measureToAvoid(String measure, boolean avoid);

    void selectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan);
}
