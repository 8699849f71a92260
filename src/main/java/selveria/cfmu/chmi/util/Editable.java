package selveria.cfmu.chmi.util;

/**
 * A component whose content the user may be allowed to change or not.
 */
public interface Editable {
  /**
   * False makes the content read-only; true lets the user change it.
   */
  void setEditable(boolean editable);
}
