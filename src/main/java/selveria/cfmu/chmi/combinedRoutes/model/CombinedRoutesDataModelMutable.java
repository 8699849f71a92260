/*
 * Write side of the combined-routes model, extending CombinedRoutesDataModel with one setter per
 * piece of state plus the setIgnored and measureToAvoid actions. CombinedRoutesDataModelImpl
 * implements it. That class decides, setter by setter, whether listeners are told and whether an
 * equal value is filtered out, so callers cannot assume every call produces an event.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.combinedRoutes.view.MeasuresView;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;

public interface CombinedRoutesDataModelMutable extends CombinedRoutesDataModel {
    void setFlightPlan(String flightPlan);

    void setHasDeparture(boolean hasDeparture);

    void setHasDestination(boolean hasDestination);

    void setHasDateTime(boolean hasDateTime);

    void setHasArcId(boolean hasArcId);

    void setOriginalFlightPlan(String originalFlightPlan);

    void setValidationRoute(ProposedRoutesResult validationRoute);

    void setProposedRoutes(ProposedRoutesResult[] proposedRoutes);

    void setSelectedProposedRoute(ProposedRoutesResult selectedProposedRoute);

    void setRegulated(boolean regulated);

    void setSuspendable(boolean suspendable);

    void setValid(boolean valid);

    void setFilingTime(DateTime filingTime);

    void setRouteLength(Integer routeLength);

    void setValidationErrors(ValidationError[] validationErrors);

    /**
     * Unlike the setters, this returns a value: the subset of the given errors whose acknowledged
     * state was actually changed.
     */
    ValidationError[] setIgnored(ValidationError[] validationErrors, boolean ignored);

    void setSubmitResult(SubmitResult submitResult);

    void setRouteField(String routeField);

    void setCurrentProfileLengthDifference(ProfileLengthDifference currentProfileLengthDifference);

    void setRejectProfileLengthDifference(ProfileLengthDifference rejectProfileLengthDifference);

    void setOriginalReferenceRoute(OriginalReferenceRoute originalReferenceRoute);

    void setMeasures(MeasuresView.Measure[] measures);

    /**
     * In CombinedRoutesDataModelImpl nothing is stored here; the measure name and flag go straight
     * to listeners as an event.
     */
    void measureToAvoid(String measure, boolean avoid);

    void setSelectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan);

}
