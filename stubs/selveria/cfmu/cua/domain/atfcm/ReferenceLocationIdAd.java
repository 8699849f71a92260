// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Reference location of kind Ad.
 */
public class ReferenceLocationIdAd {
  private String id;

  public String getId() {
    return id;
  }
}
