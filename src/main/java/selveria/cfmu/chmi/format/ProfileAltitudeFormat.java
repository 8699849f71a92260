package selveria.cfmu.chmi.format;

/**
 * A level in the textual profile table: the flight level alone in three digits, 350 or 045.
 */
public class ProfileAltitudeFormat extends AltitudeFormat {
  private static final long serialVersionUID = 1L;

  public ProfileAltitudeFormat() {
    super("");
  }
}
