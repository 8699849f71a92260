// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Which kinds of rerouting are asked for, and from which sources.
 */
public class ReroutingSource {
  private StatusYesNo horizontalRerouting;
  private StatusYesNo verticalRerouting;
  private HorizontalReroutingSource horizontalReroutingSource;
  private Field15[] manualReroutings;

  public StatusYesNo getHorizontalRerouting() {
    return horizontalRerouting;
  }

  public void setHorizontalRerouting(StatusYesNo horizontalRerouting) {
    this.horizontalRerouting = horizontalRerouting;
  }

  public StatusYesNo getVerticalRerouting() {
    return verticalRerouting;
  }

  public void setVerticalRerouting(StatusYesNo verticalRerouting) {
    this.verticalRerouting = verticalRerouting;
  }

  public HorizontalReroutingSource getHorizontalReroutingSource() {
    return horizontalReroutingSource;
  }

  public void setHorizontalReroutingSource(HorizontalReroutingSource horizontalReroutingSource) {
    this.horizontalReroutingSource = horizontalReroutingSource;
  }

  public void setManualReroutings(Field15[] manualReroutings) {
    this.manualReroutings = manualReroutings;
  }
}
