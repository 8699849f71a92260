// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Identifies a route from one point to another, with an optional sequence number.
 */
public class StandardRouteId {
  private String from;
  private String to;
  private int seqNr;
  private boolean seqNrNull = true;

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public String getTo() {
    return to;
  }

  public void setTo(String to) {
    this.to = to;
  }

  public int getSeqNr() {
    return seqNr;
  }

  public void setSeqNr(int seqNr) {
    this.seqNr = seqNr;
    this.seqNrNull = false;
  }

  public boolean isSeqNrNull() {
    return seqNrNull;
  }
}
