/*
 * Holds the state of one combined-routes flight-plan editing session and tells registered
 * CombinedRoutesDataModelListener instances about each change. Callers push values in through the
 * setters of CombinedRoutesDataModelMutable. Each setter stores the value and then calls one
 * listener method, and listeners read the new state back through the getters. Most setters first
 * compare the old and new values and stay silent when nothing changed. The validation,
 * proposed-route and submit setters always notify, while setRegulated and setOriginalFlightPlan
 * never do. All notification goes through one EventListenerList shared by every setter.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.combinedRoutes.view.MeasuresView;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.FilingRule;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.event.EventListenerList;

import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.lang.ObjectUtils;

public class CombinedRoutesDataModelImpl
        implements CombinedRoutesDataModelMutable {

    /**
     * Registry of listeners. Each fire loop takes a fresh array from it, so adding or removing a
     * listener inside a callback does not disturb the loop in progress.
     */
    private final EventListenerList eventListenerList;
    /**
     * Fixed at construction and only handed out by getFilingRule.
     */
    private final FilingRule filingRule;

    /**
     * Final and without a setter, unlike the other flags below.
     */
    private final boolean creation;

    private final boolean allowActiveFlightProposalSelection;

    private boolean regulated;
    private boolean suspendable;
    /**
     * Changes to originalFlightPlan are stored silently, whereas changes to flightPlan fire
     * flightPlanChanged.
     */
    private String originalFlightPlan, flightPlan;
    private DateTime filingTime;
    private Integer routeLength;

    /**
     * The four has* flags, like suspendable, filingTime and routeLength, all report through the
     * same flightDetailsChanged callback, so the event alone does not say which of them changed.
     */
    private boolean hasDeparture;
    private boolean hasDestination;
    private boolean hasDateTime;
    private boolean hasArcId;

    private boolean valid;

    private ValidationError[] validationErrors;
    private ProposedRoutesResult validationRoute;
    private ProposedRoutesResult[] proposedRoutes;
    private ProposedRoutesResult selectedProposedRoute;
    private SubmitResult submitResult;
    private String routeField;

    /**
     * Both differences share one profileLengthDifferenceChanged event, so a listener has to read
     * both getters after it.
     */
    private ProfileLengthDifference currentProfileLengthDifference;
    private ProfileLengthDifference rejectProfileLengthDifference;

    private OriginalReferenceRoute originalReferenceRoute;

    /**
     * Replaced as a whole by setMeasures, which detects changes element by element.
     */
    private MeasuresView.Measure[] measures;

    private boolean selectingAssociatedFlightPlan;


    /**
     * The two flags are final. Everything else starts at its Java default (false or null), apart
     * from measures and validationErrors.
     */
    public CombinedRoutesDataModelImpl(FilingRule filingRule, boolean creation, boolean allowActiveFlightProposalSelection) {
        this.filingRule = filingRule;
        this.creation = creation;
        this.allowActiveFlightProposalSelection = allowActiveFlightProposalSelection;

        // Empty rather than null, so a first setMeasures with another empty array compares equal
        // and fires nothing.
        measures = new MeasuresView.Measure[0];

        eventListenerList = new EventListenerList();
        // Empty so that allErrorsIgnored returns true and hasSyntaxErrors returns false before any
        // validation result arrives.
        validationErrors = new ValidationError[0];
    }

    public FilingRule getFilingRule() {
        return filingRule;
    }

    public boolean isRegulated() {
        return regulated;
    }

    /**
     * Unlike its neighbours, this setter stores the value without notifying any listener.
     */
    public void setRegulated(boolean regulated) {
        this.regulated = regulated;
    }

    public boolean isSuspendable() {
        return suspendable;
    }

    public void setSuspendable(boolean suspendable) {
        // Only a real change fires flightDetailsChanged. Setting the same value again is silent.
        if (this.suspendable != suspendable) {
            this.suspendable = suspendable;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightDetailsChanged();
            }
        }
    }

    public DateTime getFilingTime() {
        return filingTime;
    }

    public void setFilingTime(DateTime filingTime) {
        // Compares references, so a different DateTime object fires flightDetailsChanged even if
        // it holds the same value, and passing the same object again is silent.
        if (this.filingTime != filingTime) {
            this.filingTime = filingTime;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightDetailsChanged();
            }
        }
    }

    public Integer getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(Integer routeLength) {
        // ObjectUtils.equals is null-safe and compares by value. Going from null to 120 fires, 120
        // to another Integer 120 does not, and 120 to null fires.
        if (!ObjectUtils.equals(this.routeLength, routeLength)) {
            this.routeLength = routeLength;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightDetailsChanged();
            }
        }
    }

    public boolean isCreation() {
        return creation;
    }

    public boolean hasDeparture() {
        return hasDeparture;
    }

    public void setHasDeparture(boolean hasDeparture) {
        if (this.hasDeparture != hasDeparture) {
            this.hasDeparture = hasDeparture;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightDetailsChanged();
            }
        }
    }

    public boolean hasDestination() {
        return hasDestination;
    }

    public void setHasDestination(boolean hasDestination) {
        if (this.hasDestination != hasDestination) {
            this.hasDestination = hasDestination;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightDetailsChanged();
            }
        }
    }

    public boolean hasDateTime() {
        return hasDateTime;
    }

    public void setHasDateTime(boolean hasDateTime) {
        if (this.hasDateTime != hasDateTime) {
            this.hasDateTime = hasDateTime;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightDetailsChanged();
            }
        }
    }

    public boolean hasArcId() {
        return hasArcId;
    }

    public void setHasArcId(boolean hasArcId) {
        if (this.hasArcId != hasArcId) {
            this.hasArcId = hasArcId;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightDetailsChanged();
            }
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        // Fires validChanged, not flightDetailsChanged, and only on an actual flip.
        if (this.valid != valid) {
            this.valid = valid;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.validChanged();
            }
        }
    }

    public String getOriginalFlightPlan() {
        return originalFlightPlan;
    }

    public void setOriginalFlightPlan(String originalFlightPlan) {
        // Stored without any event, so listeners see it only by reading it back.
        this.originalFlightPlan = originalFlightPlan;
    }


    public String getFlightPlan() {
        return flightPlan;
    }

    public void setFlightPlan(String flightPlan) {
        // Null-safe text comparison: null to "" counts as a change, while equal text in a
        // different String object does not.
        if (!StringUtils.equals(this.flightPlan, flightPlan)) {
            this.flightPlan = flightPlan;

            for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
                listener.flightPlanChanged();
            }
        }
    }

    public ValidationError[] getValidationErrors() {
        return validationErrors;
    }

    /**
     * True only when every error reads exactly Boolean.TRUE, so an empty array gives true. An
     * error reading null or FALSE gives false; for example TRUE, TRUE, null yields false.
     */
    public boolean allErrorsIgnored() {
        for (ValidationError validationError : validationErrors) {
            if (validationError.getAcknowledged() != Boolean.TRUE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first syntax error found. An empty array gives false.
     */
    public boolean hasSyntaxErrors() {
        for (ValidationError validationError : validationErrors) {
            if (validationError.isSyntaxError()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Flips the acknowledged flag on the given errors, which need not be the model's own array,
     * and returns only those it touched. With ignored true, only errors reading FALSE are set;
     * with false, only those reading TRUE. Errors reading null are skipped both ways. For example,
     * ignoring [TRUE, FALSE, null] changes just the second error, returns a one-element array and
     * fires validationErrorsChanged once.
     */
    public ValidationError[] setIgnored(ValidationError[] validationErrors, boolean ignored) {
        Collection<ValidationError> changed = new ArrayList<ValidationError>();
        for (ValidationError validationError : validationErrors) {
            if (ignored && validationError.getAcknowledged() == Boolean.FALSE) {
                validationError.setAcknowledged(true);
                changed.add(validationError);
            } else if (!ignored && validationError.getAcknowledged() == Boolean.TRUE) {
                validationError.setAcknowledged(false);
                changed.add(validationError);
            }
        }

        // One event covers the whole batch, and none is fired when nothing was touched.
        if (!changed.isEmpty()) {
            fireValidationErrorsChanged();
        }

        return changed.toArray(new ValidationError[0]);
    }

    public ProposedRoutesResult getValidationRoute() {
        return validationRoute;
    }

    public ProposedRoutesResult[] getProposedRoutes() {
        return proposedRoutes;
    }

    public void setValidationErrors(ValidationError[] validationErrors) {
        // Stored and announced unconditionally, even when the same array is set again.
        this.validationErrors = validationErrors;

        fireValidationErrorsChanged();
    }

    public void setValidationRoute(ProposedRoutesResult validationRoute) {
        this.validationRoute = validationRoute;

        fireValidationRouteChanged();
    }

    public void setProposedRoutes(ProposedRoutesResult[] proposedRoutes) {
        this.proposedRoutes = proposedRoutes;

        fireProposedRoutesChanged();
    }


    public ProposedRoutesResult getSelectedProposedRoute() {
        return selectedProposedRoute;
    }

    /**
     * No equality check, so reselecting the same route still fires selectedProposedRouteChanged.
     */
    public void setSelectedProposedRoute(ProposedRoutesResult selectedProposedRoute) {
        this.selectedProposedRoute = selectedProposedRoute;

        fireSelectedProposedRouteChanged();
    }

    public SubmitResult getSubmitResult() {
        return submitResult;
    }


    public void setRouteField(String routeField) {
        // Uses the same null-safe comparison as setFlightPlan and fires routeFieldChanged only on
        // a textual change.
        if (!StringUtils.equals(this.routeField, routeField)) {
            this.routeField = routeField;

            fireRouteFieldChanged();
        }
    }

    public String getRouteField() {
        return routeField;
    }


    public void setRejectProfileLengthDifference(ProfileLengthDifference rejectProfileLengthDifference) {
        // Counts as a change whenever the old or new value is null, so setting null twice fires
        // twice. When both are non-null it fires only if the distance or percentage difference
        // differs, and only then keeps the new object.
        if (this.rejectProfileLengthDifference == null || rejectProfileLengthDifference == null ||
                this.rejectProfileLengthDifference.getDistanceDifference() != rejectProfileLengthDifference.getDistanceDifference() ||
                this.rejectProfileLengthDifference.getPercentageDifference() != rejectProfileLengthDifference.getPercentageDifference()) {

            this.rejectProfileLengthDifference = rejectProfileLengthDifference;
            fireProfileLengthDifferenceChanged();
        }
    }

    public ProfileLengthDifference getRejectProfileLengthDifference() {
        return rejectProfileLengthDifference;
    }

    public void setCurrentProfileLengthDifference(ProfileLengthDifference currentProfileLengthDifference) {
        // Follows the same rule as the reject difference and fires the same single event.
        if (this.currentProfileLengthDifference == null || currentProfileLengthDifference == null ||
                this.currentProfileLengthDifference.getDistanceDifference() != currentProfileLengthDifference.getDistanceDifference() ||
                this.currentProfileLengthDifference.getPercentageDifference() != currentProfileLengthDifference.getPercentageDifference()) {

            this.currentProfileLengthDifference = currentProfileLengthDifference;
            fireProfileLengthDifferenceChanged();
        }
    }

    public ProfileLengthDifference getCurrentProfileLengthDifference() {
        return currentProfileLengthDifference;
    }

    public void setSubmitResult(SubmitResult submitResult) {
        // Always fires submitResultChanged, even for the same result.
        this.submitResult = submitResult;

        fireSubmitResultChanged();
    }

    public OriginalReferenceRoute getOriginalReferenceRoute() {
        return originalReferenceRoute;
    }

    public void setOriginalReferenceRoute(OriginalReferenceRoute originalReferenceRoute) {
        // Identity comparison: only a different object, or a switch to or from null, fires.
        if (this.originalReferenceRoute != originalReferenceRoute) {
            this.originalReferenceRoute = originalReferenceRoute;

            fireOriginalReferenceRouteChanged();
        }
    }

    public MeasuresView.Measure[] getMeasures() {
        return measures;
    }

    public void setMeasures(MeasuresView.Measure[] measures) {
        // Arrays.equals compares lengths and then each element with equals, and null equals only
        // null. So replacing the initial empty array with null fires, and so does a new array with
        // different elements.
        if (!Arrays.equals(this.measures, measures)) {
            this.measures = measures;

            fireMeasuresChanged();
        }
    }

    /**
     * Keeps no state and only relays the request to each listener's measureToAvoid.
     */
    public void measureToAvoid(String measure, boolean avoid) {
        fireMeasureToAvoid(measure, avoid);
    }

    public boolean selectingAssociatedFlightPlan() {
        return this.selectingAssociatedFlightPlan;
    }

    public void setSelectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan) {
        // Passes the new value to listeners, and only on an actual change.
        if (selectingAssociatedFlightPlan != this.selectingAssociatedFlightPlan) {
            this.selectingAssociatedFlightPlan = selectingAssociatedFlightPlan;

            fireSelectingAssociatedFlightPlan(selectingAssociatedFlightPlan);
        }
    }

    public boolean allowActiveFlightProposalSelection() {
        return allowActiveFlightProposalSelection;
    }

    /**
     * Each fire helper below walks the listener array and calls one callback on every listener. A
     * callback that throws stops the remaining listeners from being called.
     */
    private void fireValidationErrorsChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.validationErrorsChanged();
        }
    }

    private void fireValidationRouteChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.validationRouteChanged();
        }
    }

    private void fireProposedRoutesChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.proposedRoutesChanged();
        }
    }

    private void fireSelectedProposedRouteChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.selectedProposedRouteChanged();
        }
    }

    private void fireSubmitResultChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.submitResultChanged();
        }
    }

    private void fireRouteFieldChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.routeFieldChanged();
        }
    }

    private void fireProfileLengthDifferenceChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.profileLengthDifferenceChanged();
        }
    }

    private void fireOriginalReferenceRouteChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.originalReferenceRouteChanged();
        }
    }

    private void fireMeasuresChanged() {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.measuresChanged();
        }
    }

    private void fireMeasureToAvoid(String measure, boolean avoid) {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.measureToAvoid(measure, avoid);
        }
    }

    private void fireSelectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan) {
        for (CombinedRoutesDataModelListener listener : eventListenerList.getListeners(CombinedRoutesDataModelListener.class)) {
            listener.selectingAssociatedFlightPlan(selectingAssociatedFlightPlan);
        }
    }


    /**
     * Registering the same listener twice makes it get each event twice, and one removeListener
     * call removes one registration.
     */
    public void addListener(CombinedRoutesDataModelListener listener) {
        eventListenerList.add(CombinedRoutesDataModelListener.class, listener);
    }

    public void removeListener(CombinedRoutesDataModelListener listener) {
        eventListenerList.remove(CombinedRoutesDataModelListener.class, listener);
    }
}
