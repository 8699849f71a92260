// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** A flight plan message: its text and format, summary, errors and error flags. */
public class MessageDetail {

  private MessageSummary messageSummary;
  private String text;
  private FlightPlanFormat format;
  private String fpdKey;
  private MessageError[] errors;
  private MessageErrorFlag[] errorFlags;

  public MessageSummary getMessageSummary() {
    return messageSummary;
  }

  public void setMessageSummary(MessageSummary messageSummary) {
    this.messageSummary = messageSummary;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setFormat(FlightPlanFormat format) {
    this.format = format;
  }

  public String getFpdKey() {
    return fpdKey;
  }

  public void setFpdKey(String fpdKey) {
    this.fpdKey = fpdKey;
  }

  public MessageError[] getErrors() {
    return errors;
  }

  public void setErrors(MessageError[] errors) {
    this.errors = errors;
  }

  public MessageErrorFlag[] getErrorFlags() {
    return errorFlags;
  }

  public void setErrorFlags(MessageErrorFlag[] errorFlags) {
    this.errorFlags = errorFlags;
  }

  /**
   * A copy that can be edited without touching this message: the summary, the arrays and the
   * errors with their details are copied (an error's semantic and position are shared, the
   * client does not change them).
   */
  public MessageDetail copy() {
    MessageDetail copy = new MessageDetail();
    copy.messageSummary = messageSummary == null ? null : messageSummary.copy();
    copy.text = text;
    copy.format = format;
    copy.fpdKey = fpdKey;
    if (errors != null) {
      copy.errors = new MessageError[errors.length];
      for (int i = 0; i < errors.length; i++) {
        copy.errors[i] = copyOf(errors[i]);
      }
    }
    copy.errorFlags = errorFlags == null ? null : errorFlags.clone();
    return copy;
  }

  private static MessageError copyOf(MessageError error) {
    if (error == null) {
      return null;
    }
    MessageError copy = new MessageError();
    copy.setComment(error.getComment());
    copy.setErrorHighlightReason(error.getErrorHighlightReason());
    IfpsMessageErrorDetail detail = error.getError();
    if (detail != null) {
      IfpsMessageErrorDetail d = new IfpsMessageErrorDetail();
      d.setMessage(detail.getMessage());
      d.setSemantic(detail.getSemantic());
      d.setErrorPosition(detail.getErrorPosition());
      d.setAdexpField(detail.getAdexpField());
      if (!detail.isIgnorableNull()) {
        d.setIgnorable(detail.getIgnorable());
      }
      if (!detail.isAutoRejectedNull()) {
        d.setAutoRejected(detail.getAutoRejected());
      }
      d.setStatus(detail.getStatus());
      d.setEmStatus(detail.getEmStatus());
      d.setEmRestriction(detail.getEmRestriction());
      copy.setError(d);
    }
    return copy;
  }
}
