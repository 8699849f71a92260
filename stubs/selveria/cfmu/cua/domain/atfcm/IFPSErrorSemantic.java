// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Identity and category of an IFPS error.
 */
public class IFPSErrorSemantic {
  private String errorId;
  private int errorNum;
  private IFPSErrorClass category;
  private String[] arguments;

  public void setErrorId(String errorId) {
    this.errorId = errorId;
  }

  public void setErrorNum(int errorNum) {
    this.errorNum = errorNum;
  }

  public IFPSErrorClass getCategory() {
    return category;
  }

  public void setCategory(IFPSErrorClass category) {
    this.category = category;
  }

  public void setArguments(String[] arguments) {
    this.arguments = arguments;
  }
}
