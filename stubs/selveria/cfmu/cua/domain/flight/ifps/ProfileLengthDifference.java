// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Length difference of a route against the filed one, in NM and in percent. */
public class ProfileLengthDifference {

  private double distanceDifference;
  private short percentageDifference;

  public double getDistanceDifference() {
    return distanceDifference;
  }

  public void setDistanceDifference(double distanceDifference) {
    this.distanceDifference = distanceDifference;
  }

  public short getPercentageDifference() {
    return percentageDifference;
  }

  public void setPercentageDifference(short percentageDifference) {
    this.percentageDifference = percentageDifference;
  }
}
