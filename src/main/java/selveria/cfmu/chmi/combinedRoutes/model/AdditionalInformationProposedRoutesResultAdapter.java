/*
 * Wraps a free-text note as a ProposedRoutesResult, so it can sit under a parent result in the
 * same list as real proposals. Only the parent, the route id and the status text carry values;
 * every metric, category, route and plan getter returns null. Callers should check
 * isAdditionalInformation, which is always true here, or handle null before reading figures.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;

public class AdditionalInformationProposedRoutesResultAdapter implements ProposedRoutesResult {

	private final ProposedRoutesResult parent;
	private final StdRouteId dummyRouteId;
	private final String text;

	/**
	 * A single shared empty array, returned for every note, since a note has no children of its
	 * own.
	 */
	private static final ProposedRoutesResult[] EMPTY = new ProposedRoutesResult[] {};

	/**
	 * id is stored as the from field of a fresh standard route id. For example, id "X" gives
	 * getRouteId().getStandardRouteId().getFrom() equal to "X"; no other route id fields are set.
	 */
	public AdditionalInformationProposedRoutesResultAdapter(final ProposedRoutesResult parent, final String id,
			final String text) {
		this.parent = parent;
		dummyRouteId = new StdRouteId();
		dummyRouteId.setStandardRouteId(new StandardRouteId());
		dummyRouteId.getStandardRouteId().setFrom(id);
		this.text = text;
	}

	@Override
	public ProposedRoutesResult getParent() {
		return parent;
	}

	@Override
	public boolean isAdditionalInformation() {
		return true;
	}

	@Override
	public ProposedRoutesResult[] getAdditionalInformations() {
		return EMPTY;
	}

	@Override
	public StdRouteId getRouteId() {
		return dummyRouteId;
	}

	/**
	 * The note text is exposed through the status getter.
	 */
	@Override
	public String getStatus() {
		return text;
	}

	@Override
	public CdrCategory getCdrCategory() {
		return null;
	}

	@Override
	public ReroutingRequestStatus getReroutingRequestStatus() {
		return null;
	}

	@Override
	public String getTot() {
		return null;
	}

	@Override
	public Integer getShiftDelay() {
		return null;
	}

	@Override
	public Integer getShiftDelayDiff() {
		return null;
	}

	@Override
	public Integer getEstimatedElapsedTime() {
		return null;
	}

	@Override
	public Integer getEstimatedElapsedTimeDiff() {
		return null;
	}

	@Override
	public Integer getRouteLength() {
		return null;
	}

	@Override
	public Integer getRouteLengthDiff() {
		return null;
	}

	@Override
	public Integer getFuelConsumptionIndicator() {
		return null;
	}

	@Override
	public Integer getFuelConsumptionIndicatorDiff() {
		return null;
	}

	@Override
	public Integer getRouteChargeIndicator() {
		return null;
	}

	@Override
	public Integer getRouteChargeIndicatorDiff() {
		return null;
	}

	@Override
	public String getMostPenalisingRegulation() {
		return null;
	}

	@Override
	public ProfileValidityData getLastValidity() {
		return null;
	}

	@Override
	public ReroutingRouteType getRouteType() {
		return null;
	}

	@Override
	public String getField15() {
		return null;
	}

	@Override
	public String getFlightPlan() {
		return null;
	}

	@Override
	public ProfileLengthDifference getProfileLengthDifference() {
		return null;
	}
}
