/*
 * Adapts a WirProposal into a ProposedRoutesResult row, with most getters reading the proposal on
 * each call. When an original proposal is supplied, the diff getters return the new value minus
 * the original for shift delay, EET, route length, fuel and route charges, and the constructor
 * computes a ProfileLengthDifference once. The TOT and numeric getters return null when canDisplay
 * rejects the request status or when the new value is null; a null original value counts as 0.
 * getAdditionalInformations builds the child rows on first use, caches them, and passes this
 * adapter to each.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.domain.atfcm.RouteTypeHelper;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.WirOperation;
import selveria.cfmu.cua.domain.atfcm.WirProposal;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public class WirProposalProposedRoutesResultAdapter implements ProposedRoutesResult {
    private final WirProposal wirProposal;
    private final WirProposal originalWirProposal;
    private final WirOperation wirOperation;
    private final String overrideRouteType;
    /**
     * Stays null when no original proposal is given, and getProfileLengthDifference then returns
     * null.
     */
    private ProfileLengthDifference profileLengthDifference;
    /**
     * Shared by every instance; used only by getTot to format the new CTot.
     */
    private static TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
    /**
     * Null until the first getAdditionalInformations call fills it; it is never rebuilt after
     * that.
     */
    private ProposedRoutesResult[] additionalInformations;

    public WirProposalProposedRoutesResultAdapter(WirProposal wirProposal, WirProposal originalWirProposal, WirOperation wirOperation, String overrideRouteType) {
        this.wirProposal = wirProposal;
        this.originalWirProposal = originalWirProposal;
        this.wirOperation = wirOperation;
        this.overrideRouteType = overrideRouteType;

        if (originalWirProposal != null) {
            profileLengthDifference = new ProfileLengthDifference();
            // A route length that is null counts as 0 on either side of the difference.
            int originalRouteLength = originalWirProposal.isRouteLengthNull() ? 0 : originalWirProposal.getRouteLength();
            int newRouteLength = wirProposal.isRouteLengthNull() ? 0 : wirProposal.getRouteLength();
            profileLengthDifference.setDistanceDifference(newRouteLength - originalRouteLength);
            profileLengthDifference.setPercentageDifference((short) (int) Math.round(profileLengthDifference.getDistanceDifference() / originalRouteLength * 100.0));
        }
    }

    private boolean canDisplay() {
        ReroutingRequestStatus status = getReroutingRequestStatus();
        return status != ReroutingRequestStatus.A && status != ReroutingRequestStatus.I;
    }

    @Override
    public String getStatus() {
        if (wirOperation == null) {
            return "";
        }
        // Gives "T" only for operation C with request status O. Any other non-null operation gives
        // "E", and a null operation gives an empty string.
        return wirOperation == WirOperation.C && getReroutingRequestStatus() == ReroutingRequestStatus.O ? "T" : "E";
    }

    @Override
    public StdRouteId getRouteId() {
        return wirProposal.getStdRouteId();
    }

    @Override
    public CdrCategory getCdrCategory() {
        ReroutingRouteType type = wirProposal.getStdRouteId().getRouteType();
        // Note, do not show CDR Category for GR & UR
        if (type == ReroutingRouteType.GR || type == ReroutingRouteType.UR) {
            return null;
        }
        return wirProposal.getCdrCategory();
    }

    @Override
    public ReroutingRequestStatus getReroutingRequestStatus() {
        return wirProposal.getRequestStatus();
    }

    @Override
    public String getTot() {
        // Null when hidden or when there is no new CTot. Otherwise the HH:mm time, with "C"
        // appended when the most penalising regulation is not blank, for example "09:05C".
        return canDisplay() && wirProposal.getNewCTot() != null
                ? timeFormat.format(wirProposal.getNewCTot()) + (StringUtils.isNotBlank(wirProposal.getMostPenalisingRegulation()) ? "C" : "")
                : null;
    }

    @Override
    public Integer getShiftDelay() {
        return canDisplay() && !wirProposal.isObtainedShiftDelayNull() ? wirProposal.getObtainedShiftDelay() : null;
    }

    @Override
    public Integer getShiftDelayDiff() {
        // A diff needs a visible status, an original proposal and a non-null new value. A null
        // original value counts as 0, so a new delay of 25 against a missing original gives 25.
        if (canDisplay() && originalWirProposal != null && !wirProposal.isObtainedShiftDelayNull()) {
            int delay = wirProposal.getObtainedShiftDelay();
            int originalDelay = originalWirProposal.isObtainedShiftDelayNull() ? 0 : originalWirProposal.getObtainedShiftDelay();
            return delay - originalDelay;
        }
        return null;
    }

    @Override
    public Integer getEstimatedElapsedTime() {
        return canDisplay() && !wirProposal.isNewEetNull() ? wirProposal.getNewEet() : null;
    }

    @Override
    public Integer getEstimatedElapsedTimeDiff() {
        // Follows the same rule as the shift delay diff; for example, a new EET of 130 against an
        // original of 120 gives 10.
        if (canDisplay() && originalWirProposal != null && !wirProposal.isNewEetNull()) {
            int original = originalWirProposal.isNewEetNull() ? 0 : originalWirProposal.getNewEet();
            return wirProposal.getNewEet() - original;
        }
        return null;
    }

    @Override
    public Integer getRouteLength() {
        return canDisplay() && !wirProposal.isRouteLengthNull() ? wirProposal.getRouteLength() : null;
    }

    @Override
    public Integer getRouteLengthDiff() {
        // Same rule again; a shorter new route yields a negative diff.
        if (canDisplay() && originalWirProposal != null && !wirProposal.isRouteLengthNull()) {
            int original = originalWirProposal.isRouteLengthNull() ? 0 : originalWirProposal.getRouteLength();
            return wirProposal.getRouteLength() - original;
        }
        return null;
    }

    @Override
    public Integer getFuelConsumptionIndicator() {
        return canDisplay() && !wirProposal.isNewFuelConsumptionNull() ? wirProposal.getNewFuelConsumption() : null;
    }

    @Override
    public Integer getFuelConsumptionIndicatorDiff() {
        // Same rule, applied to fuel consumption.
        if (canDisplay() && originalWirProposal != null && !wirProposal.isNewFuelConsumptionNull()) {
            int original = originalWirProposal.isNewFuelConsumptionNull() ? 0 : originalWirProposal.getNewFuelConsumption();
            return wirProposal.getNewFuelConsumption() - original;
        }
        return null;
    }

    @Override
    public Integer getRouteChargeIndicator() {
        return canDisplay() && !wirProposal.isNewRouteChargesNull() ? wirProposal.getNewRouteCharges() : null;
    }

    @Override
    public Integer getRouteChargeIndicatorDiff() {
        // Same rule, applied to route charges.
        if (canDisplay() && originalWirProposal != null && !wirProposal.isNewRouteChargesNull()) {
            int original = originalWirProposal.isNewRouteChargesNull() ? 0 : originalWirProposal.getNewRouteCharges();
            return wirProposal.getNewRouteCharges() - original;
        }
        return null;
    }

    @Override
    public String getMostPenalisingRegulation() {
        return wirProposal.getMostPenalisingRegulation();
    }

    @Override
    public ProfileValidityData getLastValidity() {
        return wirProposal.getNewProfileValidity();
    }

    @Override
    public ReroutingRouteType getRouteType() {
        return wirProposal.getStdRouteId().getRouteType();
    }

    @Override
    public String getFlightPlan() {
        return wirProposal.getIfpsMessage();
    }

    @Override
    public String getField15() {
        // Null when the proposal has no field15 holder.
        return wirProposal.getField15() != null ? wirProposal.getField15().getField15() : null;
    }

    @Override
    public boolean isAdditionalInformation() {
        // Marks this adapter as a main row rather than an additional-information row.
        return false;
    }

    @Override
    public ProposedRoutesResult[] getAdditionalInformations() {
        // Rows are added in a fixed order: route details, additional message, overloaded TVs, then
        // one row per IFPS error in array order. Once the result is cached, later changes to the
        // proposal are not reflected.
        if (additionalInformations == null) {
            Collection<ProposedRoutesResult> results = new ArrayList<ProposedRoutesResult>();

            if (wirProposal.getField15() != null && wirProposal.getField15().getField15() != null) {
                StringBuffer id = new StringBuffer();

                // An override label is used as given, with no suffix. Otherwise the route type's
                // description is followed by " details", and a type other than SR, GR, UR or VR
                // yields just " details".
                if (overrideRouteType != null) {
                    id.append(overrideRouteType);
                } else {
                    switch (wirProposal.getStdRouteId().getRouteType()) {
                        case SR:
                            id.append(RouteTypeHelper.getDescription(ReroutingRouteType.SR));
                            break;
                        case GR:
                            id.append(RouteTypeHelper.getDescription(ReroutingRouteType.GR));
                            break;
                        case UR:
                            id.append(RouteTypeHelper.getDescription(ReroutingRouteType.UR));
                            break;
                        case VR:
                            id.append(RouteTypeHelper.getDescription(ReroutingRouteType.VR));
                            break;
                        default:
                            break;
                    }
                    id.append(" details");
                }

                results.add(new AdditionalInformationProposedRoutesResultAdapter(this, id.toString(), wirProposal.getField15().getField15()));
            }

            // Blank messages are skipped as well as null ones.
            if (StringUtils.isNotBlank(wirProposal.getAdditionalMessage())) {
                results.add(new AdditionalInformationProposedRoutesResultAdapter(this, "Additional Message", wirProposal.getAdditionalMessage()));
            }

            if (wirProposal.getOverloadedTvId() != null && wirProposal.getOverloadedTvId().length != 0) {
                // All overloaded TV ids share one row; for example, {"A","B"} becomes "A, B".
                String tvs = StringUtils.join(wirProposal.getOverloadedTvId(), ", ");
                results.add(new AdditionalInformationProposedRoutesResultAdapter(this, "Overloaded TVs", tvs));
            }

            if (wirProposal.getIfpsErrors() != null) {
                for (IFPSError ifpsError : wirProposal.getIfpsErrors()) {
                    results.add(new AdditionalInformationProposedRoutesResultAdapter(this, "IFPS Error", ifpsError.getDescription()));
                }
            }

            // An empty array is cached too when nothing applies, so these checks run only once.
            additionalInformations = results.toArray(new ProposedRoutesResult[0]);
        }
        return additionalInformations;
    }

    @Override
    public ProfileLengthDifference getProfileLengthDifference() {
        return profileLengthDifference;
    }

    @Override
    public ProposedRoutesResult getParent() {
        // Always null for this adapter.
        return null;
    }
}
