// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** History of a flight plan: a header line and its events. */
public class FplHistory {

  private String header;
  private FplHistoryInfo[] infos;

  public String getHeader() {
    return header;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public FplHistoryInfo[] getInfos() {
    return infos;
  }

  public void setInfos(FplHistoryInfo[] infos) {
    this.infos = infos;
  }
}
