// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Conditional route category of a proposed route (1 for CDR1, 2 for CDR2, 3 for CDR3).
 */
public class CdrCategory {
  private int category;

  public int getCategory() {
    return category;
  }

  public void setCategory(int category) {
    this.category = category;
  }
}
