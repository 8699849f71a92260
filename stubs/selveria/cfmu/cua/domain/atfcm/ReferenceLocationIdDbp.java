// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Reference location of kind Dbp.
 */
public class ReferenceLocationIdDbp {
  private String id;

  public String getId() {
    return id;
  }
}
