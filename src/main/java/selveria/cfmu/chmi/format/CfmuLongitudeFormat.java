package selveria.cfmu.chmi.format;

/**
 * A longitude in decimal degrees as DDDMMSS and E or W: 4.5042 gives "0043015E", -73.5 "0733000W".
 */
public class CfmuLongitudeFormat extends CfmuAngleFormat {
  private static final long serialVersionUID = 1L;

  public CfmuLongitudeFormat() {
    // Three degree digits, at most 180 degrees, E for positive and W for negative.
    super(3, 180, 'E', 'W');
  }
}
