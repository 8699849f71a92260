// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Character interval of an IFPS error in the message text; start and end are optional.
 */
public class IFPSInterval {
  private int start;
  private boolean startNull = true;
  private int end;
  private boolean endNull = true;

  public int getStart() {
    return start;
  }

  public void setLeftBoundary(int start) {
    this.start = start;
    this.startNull = false;
  }

  public boolean isStartNull() {
    return startNull;
  }

  public int getEnd() {
    return end;
  }

  public void setRightBoundary(int end) {
    this.end = end;
    this.endNull = false;
  }

  public boolean isEndNull() {
    return endNull;
  }
}
