// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env): the identity of a master data release, its AIRAC cycle number and its release sequence number within the cycle.
package selveria.cfmu.cua.domain.env;

public class DataReleaseId {
  private final int airacCycleNumber;
  private final int releaseSequenceNumber;

  public DataReleaseId(int airacCycleNumber, int releaseSequenceNumber) {
    this.airacCycleNumber = airacCycleNumber;
    this.releaseSequenceNumber = releaseSequenceNumber;
  }

  public int getAiracCycleNumber() {
    return airacCycleNumber;
  }

  public int getReleaseSequenceNumber() {
    return releaseSequenceNumber;
  }
}
