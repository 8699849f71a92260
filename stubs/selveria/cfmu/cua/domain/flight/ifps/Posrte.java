// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** A possible route given by an operator, with its length difference. */
public class Posrte {

  private String operatorPosrte;
  private ProfileLengthDifference profileDifference;

  public String getOperatorPosrte() {
    return operatorPosrte;
  }

  public void setOperatorPosrte(String operatorPosrte) {
    this.operatorPosrte = operatorPosrte;
  }

  public ProfileLengthDifference getProfileDifference() {
    return profileDifference;
  }

  public void setProfileDifference(ProfileLengthDifference profileDifference) {
    this.profileDifference = profileDifference;
  }
}
