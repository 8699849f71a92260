/*
 * Lets a MessageError be read and edited through ValidationError, calling through to the wrapped
 * error on every call rather than keeping a copy of its values. Acknowledgement is mapped onto the
 * error's FlightErrorStatus, and only for ignorable errors. The highlight reason decides whether
 * an error counts as airac or as an anomaly.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.flight.ifps.ErrorHighlightReason;
import selveria.cfmu.cua.domain.flight.ifps.MessageError;
import selveria.cfmu.cua.domain.flight.shared.FlightErrorStatus;
import selveria.cfmu.cua.domain.flight.shared.TextLocation;

/**
 * Adapts a MessageError to the ValidationError interface.
 *
 */
public class MessageErrorValidationErrorAdapter implements ValidationError {
    private MessageError messageError;

    public MessageErrorValidationErrorAdapter(MessageError messageError) {
        this.messageError = messageError;
    }

    @Override
    public Boolean getAcknowledged() {
        // A non-ignorable error gives null, meaning undetermined. So does an ignorable one whose
        // status is not IGNORED, IGNORED_AND_LOGGED or ACTIVE.
        if (messageError.getError().getIgnorable()) {
            switch (messageError.getError().getStatus()) {
                case IGNORED:
                case IGNORED_AND_LOGGED:
                    return true;
                case ACTIVE:
                    return false;
                default:
                    break;
            }
        }

        return null;
    }

    @Override
    public void setAcknowledged(boolean acknowledged) {
        // Acknowledging always sets IGNORED, never IGNORED_AND_LOGGED. Un-acknowledging resets
        // only IGNORED to ACTIVE, so IGNORED_AND_LOGGED is left as it is. Non-ignorable errors are
        // never changed.
        if (messageError.getError().getIgnorable()) {
            if (acknowledged) {
                messageError.getError().setStatus(FlightErrorStatus.IGNORED);
            } else if (FlightErrorStatus.IGNORED == messageError.getError().getStatus()) {
                messageError.getError().setStatus(FlightErrorStatus.ACTIVE);
            }
        }
    }

    @Override
    public boolean isAiracError() {
        // Any reason other than NoHighlight counts as an anomaly, so both airac reasons are
        // anomalies as well.
        return messageError.getErrorHighlightReason() == ErrorHighlightReason.ELTAirac || messageError.getErrorHighlightReason() == ErrorHighlightReason.EOBDTAirac;
    }

    @Override
    public boolean isAnomalyError() {
        return messageError.getErrorHighlightReason() != ErrorHighlightReason.NoHighlight;
    }

    @Override
    public String getErrorMessage() {
        return messageError.getError().getMessage();
    }

    @Override
    public String getRestriction() {
        return messageError.getError().getEmRestriction();
    }

    @Override
    public String getComment() {
        return messageError.getComment();
    }

    @Override
    public boolean isSyntaxError() {
        // The comparison ignores case because the category's string form is upper-cased first. For
        // example, "Syntax" matches.
        return "SYNTAX".equals(messageError.getError().getSemantic().getCategory().toString().toUpperCase());
    }

    @Override
    public TextLocation getTextLocation() {
        return messageError.getError().getErrorPosition().getLocation();
    }
}
