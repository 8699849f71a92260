// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Sources and options of horizontal rerouting.
 */
public class HorizontalReroutingSource {
  private FreezeTP freezeTP;
  private StatusYesNo usePathFinderSource;
  private StatusYesNo forPathfinderUseDctForReferenceFlight;
  private StatusYesNo useRouteCatalogueSource;
  private StatusYesNo useCurrentFlightsInSystemSource;
  private StatusYesNo freezeOutsideZone;

  public FreezeTP getFreezeTP() {
    return freezeTP;
  }

  public void setFreezeTP(FreezeTP freezeTP) {
    this.freezeTP = freezeTP;
  }

  public StatusYesNo getUsePathFinderSource() {
    return usePathFinderSource;
  }

  public void setUsePathFinderSource(StatusYesNo usePathFinderSource) {
    this.usePathFinderSource = usePathFinderSource;
  }

  public StatusYesNo getForPathfinderUseDctForReferenceFlight() {
    return forPathfinderUseDctForReferenceFlight;
  }

  public void setForPathfinderUseDctForReferenceFlight(StatusYesNo forPathfinderUseDctForReferenceFlight) {
    this.forPathfinderUseDctForReferenceFlight = forPathfinderUseDctForReferenceFlight;
  }

  public StatusYesNo getUseRouteCatalogueSource() {
    return useRouteCatalogueSource;
  }

  public void setUseRouteCatalogueSource(StatusYesNo useRouteCatalogueSource) {
    this.useRouteCatalogueSource = useRouteCatalogueSource;
  }

  public StatusYesNo getUseCurrentFlightsInSystemSource() {
    return useCurrentFlightsInSystemSource;
  }

  public void setUseCurrentFlightsInSystemSource(StatusYesNo useCurrentFlightsInSystemSource) {
    this.useCurrentFlightsInSystemSource = useCurrentFlightsInSystemSource;
  }

  public StatusYesNo getFreezeOutsideZone() {
    return freezeOutsideZone;
  }

  public void setFreezeOutsideZone(StatusYesNo freezeOutsideZone) {
    this.freezeOutsideZone = freezeOutsideZone;
  }
}
