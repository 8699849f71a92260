// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** What an IFPS error means: its id, number, category and arguments. */
public class IfpsErrorSemantic {

  private String errorId;
  private int errorNum;
  private boolean errorNumNull = true;
  private ErrorClass category;
  private String[] arguments;

  public String getErrorId() {
    return errorId;
  }

  public void setErrorId(String errorId) {
    this.errorId = errorId;
  }

  public int getErrorNum() {
    return errorNum;
  }

  public void setErrorNum(int errorNum) {
    this.errorNum = errorNum;
    this.errorNumNull = false;
  }

  /** Whether errorNum was never set. */
  public boolean isErrorNumNull() {
    return errorNumNull;
  }

  public ErrorClass getCategory() {
    return category;
  }

  public void setCategory(ErrorClass category) {
    this.category = category;
  }

  public String[] getArguments() {
    return arguments;
  }

  public void setArguments(String[] arguments) {
    this.arguments = arguments;
  }
}
