// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

import selveria.cfmu.cua.domain.atfcm.IFPSErrorPosition;
import selveria.cfmu.cua.domain.flight.shared.FlightErrorManagementStatus;
import selveria.cfmu.cua.domain.flight.shared.FlightErrorStatus;

/** The error carried by a {@link MessageError}: text, meaning, position and status. */
public class IfpsMessageErrorDetail {

  private String message;
  private IfpsErrorSemantic semantic;
  private IFPSErrorPosition errorPosition;
  private String adexpField;
  private boolean ignorable;
  private boolean ignorableNull = true;
  private boolean autoRejected;
  private boolean autoRejectedNull = true;
  private FlightErrorStatus status;
  private FlightErrorManagementStatus emStatus;
  private String emRestriction;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public IfpsErrorSemantic getSemantic() {
    return semantic;
  }

  public void setSemantic(IfpsErrorSemantic semantic) {
    this.semantic = semantic;
  }

  public IFPSErrorPosition getErrorPosition() {
    return errorPosition;
  }

  public void setErrorPosition(IFPSErrorPosition errorPosition) {
    this.errorPosition = errorPosition;
  }

  public String getAdexpField() {
    return adexpField;
  }

  public void setAdexpField(String adexpField) {
    this.adexpField = adexpField;
  }

  public boolean getIgnorable() {
    return ignorable;
  }

  public void setIgnorable(boolean ignorable) {
    this.ignorable = ignorable;
    this.ignorableNull = false;
  }

  /** Whether ignorable was never set. */
  public boolean isIgnorableNull() {
    return ignorableNull;
  }

  public boolean getAutoRejected() {
    return autoRejected;
  }

  public void setAutoRejected(boolean autoRejected) {
    this.autoRejected = autoRejected;
    this.autoRejectedNull = false;
  }

  /** Whether autoRejected was never set. */
  public boolean isAutoRejectedNull() {
    return autoRejectedNull;
  }

  public FlightErrorStatus getStatus() {
    return status;
  }

  public void setStatus(FlightErrorStatus status) {
    this.status = status;
  }

  public FlightErrorManagementStatus getEmStatus() {
    return emStatus;
  }

  public void setEmStatus(FlightErrorManagementStatus emStatus) {
    this.emStatus = emStatus;
  }

  public String getEmRestriction() {
    return emRestriction;
  }

  public void setEmRestriction(String emRestriction) {
    this.emRestriction = emRestriction;
  }
}
