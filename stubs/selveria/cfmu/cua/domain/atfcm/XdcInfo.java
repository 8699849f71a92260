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

  public int getRvr() {
    return rvr;
  }

  public boolean isRvrNull() {
    return rvrNull;
  }
}
