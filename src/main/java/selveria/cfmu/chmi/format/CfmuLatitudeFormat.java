package selveria.cfmu.chmi.format;

/**
 * A latitude in decimal degrees as DDMMSS and N or S: 50.5033 gives "503012N", -33.5 "333000S".
 */
public class CfmuLatitudeFormat extends CfmuAngleFormat {
  private static final long serialVersionUID = 1L;

  public CfmuLatitudeFormat() {
    // Two degree digits, at most 90 degrees, N for positive and S for negative.
    super(2, 90, 'N', 'S');
  }
}
