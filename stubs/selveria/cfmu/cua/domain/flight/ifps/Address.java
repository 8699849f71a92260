// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** An address as checked by the server; wraps the originator it stands for. */
public class Address {

  private final MessageOriginator messageOriginator = new MessageOriginator();

  public MessageOriginator getMessageOriginator() {
    return messageOriginator;
  }
}
