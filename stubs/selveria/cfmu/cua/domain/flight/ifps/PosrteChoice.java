// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/**
 * The possible route sent back with a rejection: none, one the server works out (AUTOMATIC), or
 * one given by the operator (MANUAL). Exactly one alternative is set at a time.
 */
public class PosrteChoice {

  /** The alternatives of a {@link PosrteChoice}. */
  public enum Discriminator {
    NONE,
    AUTOMATIC,
    MANUAL
  }

  private Discriminator discriminator;
  private Posrte manual;

  /** Which alternative is set; null while none has been set. */
  public Discriminator discriminator() {
    return discriminator;
  }

  public void setNONE() {
    this.discriminator = Discriminator.NONE;
    this.manual = null;
  }

  public void setAUTOMATIC() {
    this.discriminator = Discriminator.AUTOMATIC;
    this.manual = null;
  }

  public void setMANUAL(Posrte manual) {
    this.discriminator = Discriminator.MANUAL;
    this.manual = manual;
  }

  /** The operator's route; null unless MANUAL is set. */
  public Posrte getMANUAL() {
    return manual;
  }
}
