/*
 * A read-only view of the combined-routes state: flight identity and filing data, validation
 * errors, the validation route, the proposed and selected routes, the submit result, reference
 * route and measures. No setters are declared. Changes are observed by registering a
 * CombinedRoutesDataModelListener with addListener and detaching it with removeListener.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.combinedRoutes.view.MeasuresView;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.FilingRule;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;

public interface CombinedRoutesDataModel {
	boolean isCreation();
	boolean hasDeparture();
	boolean hasDestination();
	boolean hasDateTime();
	boolean hasArcId();

	FilingRule getFilingRule();
	boolean isRegulated();
	boolean isSuspendable();
	boolean isValid();
	DateTime getFilingTime();
	Integer getRouteLength();

	String getFlightPlan();
	String getOriginalFlightPlan();

	ValidationError[] getValidationErrors();
	boolean allErrorsIgnored();
	boolean hasSyntaxErrors();

	ProposedRoutesResult getValidationRoute();
	ProposedRoutesResult[] getProposedRoutes();
	ProposedRoutesResult getSelectedProposedRoute();
	SubmitResult getSubmitResult();

	String getRouteField();
	ProfileLengthDifference getCurrentProfileLengthDifference();
	ProfileLengthDifference getRejectProfileLengthDifference();

	OriginalReferenceRoute getOriginalReferenceRoute();
	MeasuresView.Measure[] getMeasures();

	boolean selectingAssociatedFlightPlan();
	boolean allowActiveFlightProposalSelection();


	void addListener(CombinedRoutesDataModelListener listener);
	void removeListener(CombinedRoutesDataModelListener listener);


}
