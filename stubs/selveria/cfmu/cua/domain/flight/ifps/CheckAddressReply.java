// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** The server's answer to the check of one address. */
public class CheckAddressReply {

  private boolean successful;
  private String message;
  private Color color;

  public boolean getSuccessful() {
    return successful;
  }

  public void setSuccessful(boolean successful) {
    this.successful = successful;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }
}
