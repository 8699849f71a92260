// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env): a master data release, its id, release identity and release status.
package selveria.cfmu.cua.domain.env;

public class MasterDataRelease {
  private final String drId;
  private final DataReleaseId releaseId;
  private final DataReleaseType releaseStatus;

  public MasterDataRelease(String drId, DataReleaseId releaseId, DataReleaseType releaseStatus) {
    this.drId = drId;
    this.releaseId = releaseId;
    this.releaseStatus = releaseStatus;
  }

  public String getDrId() {
    return drId;
  }

  public DataReleaseId getReleaseId() {
    return releaseId;
  }

  public DataReleaseType getReleaseStatus() {
    return releaseStatus;
  }
}
