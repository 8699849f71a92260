// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * An IFPS error of a flight plan.
 */
public class IFPSError {
  private String errorId;
  private String description;
  private String adexpField;
  private StatusYesNo autoRejected;
  private StatusYesNo ignorable;
  private IFPSFlightErrorStatus flightErrorStatus;
  private IFPSFlightErrorManagementStatus flightErrorManagementStatus;
  private IFPSErrorSemantic errorSemantic;
  private IFPSErrorPosition errorPosition;

  public String getErrorId() {
    return errorId;
  }

  public void setErrorId(String errorId) {
    this.errorId = errorId;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getAdexpField() {
    return adexpField;
  }

  public void setAdexpField(String adexpField) {
    this.adexpField = adexpField;
  }

  public StatusYesNo getAutoRejected() {
    return autoRejected;
  }

  public void setAutoRejected(StatusYesNo autoRejected) {
    this.autoRejected = autoRejected;
  }

  public StatusYesNo getIgnorable() {
    return ignorable;
  }

  public void setIgnorable(StatusYesNo ignorable) {
    this.ignorable = ignorable;
  }

  public IFPSFlightErrorStatus getFlightErrorStatus() {
    return flightErrorStatus;
  }

  public void setFlightErrorStatus(IFPSFlightErrorStatus flightErrorStatus) {
    this.flightErrorStatus = flightErrorStatus;
  }

  public IFPSFlightErrorManagementStatus getFlightErrorManagementStatus() {
    return flightErrorManagementStatus;
  }

  public void setFlightErrorManagementStatus(IFPSFlightErrorManagementStatus flightErrorManagementStatus) {
    this.flightErrorManagementStatus = flightErrorManagementStatus;
  }

  public IFPSErrorSemantic getErrorSemantic() {
    return errorSemantic;
  }

  public void setErrorSemantic(IFPSErrorSemantic errorSemantic) {
    this.errorSemantic = errorSemantic;
  }

  public IFPSErrorPosition getErrorPosition() {
    return errorPosition;
  }

  public void setErrorPosition(IFPSErrorPosition errorPosition) {
    this.errorPosition = errorPosition;
  }
}
