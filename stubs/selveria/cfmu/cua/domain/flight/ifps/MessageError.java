// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** An error found in a message, with its highlight reason and a comment. */
public class MessageError {

  private IfpsMessageErrorDetail error;
  private ErrorHighlightReason errorHighlightReason;
  private String comment;

  public IfpsMessageErrorDetail getError() {
    return error;
  }

  public void setError(IfpsMessageErrorDetail error) {
    this.error = error;
  }

  public ErrorHighlightReason getErrorHighlightReason() {
    return errorHighlightReason;
  }

  public void setErrorHighlightReason(ErrorHighlightReason errorHighlightReason) {
    this.errorHighlightReason = errorHighlightReason;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }
}
