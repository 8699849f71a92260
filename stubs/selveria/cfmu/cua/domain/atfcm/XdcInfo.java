// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Exceptional condition of a proposal, with its runway visual range when set.
 */
public class XdcInfo {
  private String xcd;
  private int rvr;
  private boolean rvrNull = true;

  public String getXcd() {
    return xcd;
  }

  public void setXcd(String xcd) {
    this.xcd = xcd;
  }

  public int getRvr() {
    return rvr;
  }

  public void setRvr(int rvr) {
    this.rvr = rvr;
    this.rvrNull = false;
  }

  public boolean isRvrNull() {
    return rvrNull;
  }
}
