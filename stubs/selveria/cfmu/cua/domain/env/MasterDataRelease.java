// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env): a master data release, its id, release identity and release status.
package selveria.cfmu.cua.domain.env;

public class MasterDataRelease {
  private String drId;
  private DataReleaseId releaseId;
  private DataReleaseType releaseStatus;

  public MasterDataRelease() {
  }

  public MasterDataRelease(String drId, DataReleaseId releaseId, DataReleaseType releaseStatus) {
    this.drId = drId;
    this.releaseId = releaseId;
    this.releaseStatus = releaseStatus;
  }

  public String getDrId() {
    return drId;
  }

  public void setDrId(String drId) {
    this.drId = drId;
  }

  public DataReleaseId getReleaseId() {
    return releaseId;
  }

  public void setReleaseId(DataReleaseId releaseId) {
    this.releaseId = releaseId;
  }

  public DataReleaseType getReleaseStatus() {
    return releaseStatus;
  }

  public void setReleaseStatus(DataReleaseType releaseStatus) {
    this.releaseStatus = releaseStatus;
  }
}
