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

  public void setFreezeTP(FreezeTP freezeTP) {
    this.freezeTP = freezeTP;
  }

  public StatusYesNo getUsePathFinderSource() {
    return usePathFinderSource;
  }

  public void setUsePathFinderSource(StatusYesNo usePathFinderSource) {
    this.usePathFinderSource = usePathFinderSource;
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

  public void setUseCurrentFlightsInSystemSource(StatusYesNo useCurrentFlightsInSystemSource) {
    this.useCurrentFlightsInSystemSource = useCurrentFlightsInSystemSource;
  }

  public void setFreezeOutsideZone(StatusYesNo freezeOutsideZone) {
    this.freezeOutsideZone = freezeOutsideZone;
  }
}
