// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Network address of the requesting unit.
 */
public class AirNavigationUnitNetworkAddress {
  private FplAddressType type;
  private String info;

  public void setType(FplAddressType type) {
    this.type = type;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }
}
