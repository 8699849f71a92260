// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Flight selection by significant point and flight level band.
 */
public class SpFlightQuery {
  private String pointId;
  private int minFl;
  private int maxFl;

  public String getPointId() {
    return pointId;
  }

  public void setPointId(String pointId) {
    this.pointId = pointId;
  }

  public int getMinFl() {
    return minFl;
  }

  public void setMinFl(int minFl) {
    this.minFl = minFl;
  }

  public int getMaxFl() {
    return maxFl;
  }

  public void setMaxFl(int maxFl) {
    this.maxFl = maxFl;
  }
}
