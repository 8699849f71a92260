/*
 * Read-only description of one proposed route result: its status, route id, CdrCategory, request
 * status, route type, flight plan and field15 texts, and a set of metrics. Each metric getter is
 * paired with a Diff counterpart, and both return Integer, so either may be null. A result can
 * point to a parent through getParent and list further results through getAdditionalInformations,
 * while isAdditionalInformation flags which kind of entry it is.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;

public interface ProposedRoutesResult {
    public String getStatus();

    public StdRouteId getRouteId();

    public CdrCategory getCdrCategory();

    public ReroutingRequestStatus getReroutingRequestStatus();

    public String getTot();

    public Integer getShiftDelay();

    public Integer getShiftDelayDiff();

    public Integer getEstimatedElapsedTime();

    public Integer getEstimatedElapsedTimeDiff();

    public Integer getRouteLength();

    public Integer getRouteLengthDiff();

    public Integer getFuelConsumptionIndicator();

    public Integer getFuelConsumptionIndicatorDiff();

    public Integer getRouteChargeIndicator();

    public Integer getRouteChargeIndicatorDiff();

    public String getMostPenalisingRegulation();

    ProfileValidityData getLastValidity();

    public ReroutingRouteType getRouteType();

    public String getFlightPlan();

    public String getField15();

    public boolean isAdditionalInformation();

    public ProposedRoutesResult[] getAdditionalInformations();

    public ProposedRoutesResult getParent();

    ProfileLengthDifference getProfileLengthDifference();
}
