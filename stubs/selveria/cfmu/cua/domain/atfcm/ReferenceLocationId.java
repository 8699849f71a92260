// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Reference location of a regulation: holds one ReferenceLocationIdAd, As, Az, Dbp or Sp.
 */
public class ReferenceLocationId {
  private Object id;

  public Object getId() {
    return id;
  }

  public void setId(Object id) {
    this.id = id;
  }

  /**
   * The kind of a reference location value.
   */
  public enum Discriminator {
    _atfcm_ReferenceLocationIdAd,
    _atfcm_ReferenceLocationIdAs,
    _atfcm_ReferenceLocationIdAz,
    _atfcm_ReferenceLocationIdDbp,
    _atfcm_ReferenceLocationIdSp
  }

  /**
   * Kind of the given value, which is one of the ReferenceLocationIdXx types.
   */
  public static Discriminator discriminator(Object value) {
    if (value instanceof ReferenceLocationIdAd) {
      return Discriminator._atfcm_ReferenceLocationIdAd;
    }
    if (value instanceof ReferenceLocationIdAs) {
      return Discriminator._atfcm_ReferenceLocationIdAs;
    }
    if (value instanceof ReferenceLocationIdAz) {
      return Discriminator._atfcm_ReferenceLocationIdAz;
    }
    if (value instanceof ReferenceLocationIdDbp) {
      return Discriminator._atfcm_ReferenceLocationIdDbp;
    }
    if (value instanceof ReferenceLocationIdSp) {
      return Discriminator._atfcm_ReferenceLocationIdSp;
    }
    throw new IllegalArgumentException("Not a reference location: " + value);
  }
}
