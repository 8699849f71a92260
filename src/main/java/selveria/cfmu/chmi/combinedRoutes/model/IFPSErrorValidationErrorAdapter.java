/*
 * Wraps one IFPSError so it can be shown and acknowledged as a ValidationError. Acknowledgement is
 * read from and written to the wrapped error's flight error status, so changes here alter that
 * IFPSError. The message and the comment both return its description.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.IFPSErrorClass;
import selveria.cfmu.cua.domain.atfcm.IFPSFlightErrorStatus;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.flight.shared.TextLocation;

public class IFPSErrorValidationErrorAdapter implements ValidationError {

    private IFPSError ifpsError;

    public IFPSErrorValidationErrorAdapter(IFPSError ifpsError) {
        this.ifpsError = ifpsError;
    }

    public Boolean getAcknowledged() {
        if (ifpsError.getIgnorable() == StatusYesNo.Y) {
            switch (ifpsError.getFlightErrorStatus()) {
                case I:
                case L:
                    return Boolean.TRUE;
                case A:
                    return Boolean.FALSE;
                default:
                    break;
            }
        }
        return null;
    }

    public void setAcknowledged(boolean acknowledged) {
        if (ifpsError.getIgnorable() == StatusYesNo.Y) {
            if (acknowledged) {
                ifpsError.setFlightErrorStatus(IFPSFlightErrorStatus.I);
            } else if (IFPSFlightErrorStatus.I == ifpsError.getFlightErrorStatus()) {
                ifpsError.setFlightErrorStatus(IFPSFlightErrorStatus.A);
            }
        }
    }

    public String getErrorMessage() {
        return ifpsError.getDescription();
    }

    public String getRestriction() {
        return "";
    }

    public boolean isAnomalyError() {
        return false;
    }

    public boolean isAiracError() {
        return false;
    }

    public String getComment() {
        return ifpsError.getDescription();
    }

    public boolean isSyntaxError() {
        return ifpsError.getErrorSemantic().getCategory() == IFPSErrorClass.SYNT;
    }

    /**
     * Builds a new TextLocation on each call, mapping the error position's row to the line and its
     * column to the column.
     */
    public TextLocation getTextLocation() {
        TextLocation textLocation = new TextLocation();
        textLocation.setColumn(ifpsError.getErrorPosition().getLocation().getColumn());
        textLocation.setLine(ifpsError.getErrorPosition().getLocation().getRow());
        return textLocation;
    }
}
