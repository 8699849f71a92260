// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.shared): a position in a message text (1-based line and column; row as set by the sender); unset values read as 0.
package selveria.cfmu.cua.domain.flight.shared;

public class TextLocation {
  private Integer line;
  private Integer column;
  private Integer row;

  public TextLocation() {
  }

  public int getLine() {
    return line == null ? 0 : line;
  }

  public void setLine(int line) {
    this.line = line;
  }

  public boolean isLineNull() {
    return line == null;
  }

  public int getColumn() {
    return column == null ? 0 : column;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public boolean isColumnNull() {
    return column == null;
  }

  public int getRow() {
    return row == null ? 0 : row;
  }

  public void setRow(int row) {
    this.row = row;
  }
}
