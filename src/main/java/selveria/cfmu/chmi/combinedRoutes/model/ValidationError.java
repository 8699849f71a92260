package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.flight.shared.TextLocation;

/**
 * UI-side view of a validation error. Acknowledgement is three-state: true, false, or null when
 * the state cannot be determined.
 */
public interface ValidationError {
    /**
     * Error is acknowledged or not
     * @return true if acknowledged, false if not, null if it cannot be determined
     */
    Boolean getAcknowledged();

    /**
     * Acknowledge or unacknowledge the error
     * @param acknowledged set true to acknowledge, and false to reset the error state
     */
    void setAcknowledged(boolean acknowledged);

    /**
     * Error is caused by an Airac
     * @return true if from Airac false if not
     */
    boolean isAiracError();

    /**
     * Error is an anomaly
     * @return true if anomaly or false otherwise
     */
    boolean isAnomalyError();

    /**
     * Text of the error for display.
     */
    String getErrorMessage();

    String getRestriction();

    String getComment();

    /**
     * Error is a syntax error
     * @return true if syntax or false otherwise
     */
    boolean isSyntaxError();

    TextLocation getTextLocation();
}
