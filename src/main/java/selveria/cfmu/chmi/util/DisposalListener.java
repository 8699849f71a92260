package selveria.cfmu.chmi.util;

/**
 * Told when the window or component it was handed with has gone away.
 */
public interface DisposalListener {
  /**
   * Called when the window or component has been disposed.
   */
  void disposed();
}
