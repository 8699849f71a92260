package selveria.cfmu.chmi.util;

/**
 * Holds listeners or other resources that must be let go when it is no longer used.
 */
public interface Releasable {
  void release();
}
