// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env): a prevalidation data release built on a master data release, identified by its sequence number.
package selveria.cfmu.cua.domain.env;

public class PrevalidationDataRelease {
  private final int prevalidationSequenceNumber;

  public PrevalidationDataRelease(int prevalidationSequenceNumber) {
    this.prevalidationSequenceNumber = prevalidationSequenceNumber;
  }

  public int getPrevalidationSequenceNumber() {
    return prevalidationSequenceNumber;
  }
}
