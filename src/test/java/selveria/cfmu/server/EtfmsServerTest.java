package selveria.cfmu.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AOWIRSourceAndConstraints;
import selveria.cfmu.cua.domain.atfcm.AoRerouteReferenceFlight;
import selveria.cfmu.cua.domain.atfcm.AvoidOrViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingAirspaceId;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.HorizontalReroutingSource;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.ReroutingSource;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.ViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.WirOperation;
import selveria.cfmu.cua.domain.atfcm.WirProposal;

class EtfmsServerTest {

  /** Generate request for the stored ABC123 EBBR 202403151030, as Flight Management builds it (C12). */
  private static DbqAoReroute generate(int max, AvoidViaReroutingConstraint... constraints) throws Exception {
    DbqAoReroute request = new DbqAoReroute();
    request.setForFlight(new AoRerouteReferenceFlight());
    request.getForFlight().setFlightIdentifier(new FlightId());
    request.getForFlight().getFlightIdentifier().setAircraftId("ABC123");
    request.getForFlight().getFlightIdentifier().setAdep("EBBR");
    request.getForFlight().getFlightIdentifier().setIobt(DateHelper.parseDateTime("202403151030"));
    request.getForFlight().setReferenceFlightPlanIFPSErrors(new IFPSError[0]);
    request.setWirOperation(WirOperation.C);
    request.setSourceAndConstraints(new AOWIRSourceAndConstraints());
    request.getSourceAndConstraints().setSource(new ReroutingSource());
    request.getSourceAndConstraints().getSource().setHorizontalRerouting(StatusYesNo.Y);
    HorizontalReroutingSource source = new HorizontalReroutingSource();
    source.setUsePathFinderSource(StatusYesNo.Y);
    source.setUseRouteCatalogueSource(StatusYesNo.Y);
    request.getSourceAndConstraints().getSource().setHorizontalReroutingSource(source);
    request.getSourceAndConstraints().setRouteConstraints(constraints);
    request.getSourceAndConstraints().setMaxNrGeneratedAlternatives(max);
    return request;
  }

  private static AvoidViaReroutingConstraint constraint(AvoidViaReroutingConstraint constraint, String point,
      String airspace) {
    constraint.setConstraint(new AvoidOrViaReroutingConstraint());
    constraint.getConstraint().setPOINT(point);
    if (airspace != null) {
      constraint.getConstraint().setAIRSPACE(new AvoidViaReroutingAirspaceId());
      constraint.getConstraint().getAIRSPACE().setAirspaceId(airspace);
    }
    return constraint;
  }

  private static List<String> namesMet(WirProposal proposal) {
    List<String> names = new ArrayList<>();
    for (ProfileEvent event : EnvServer.getProfile(proposal.getIfpsMessage(), null, true).getProfileEvents()) {
      names.add(((EnvObject) event.getUID()).getName());
    }
    return names;
  }

  @Test
  void proposalsPassTheViaPointAvoidTheAirspaceAndStopAtTheMaximum() throws Exception {
    IfpsServer.reset();
    DbrAoReroute reply = EtfmsServer.reroute(generate(3, constraint(new ViaReroutingConstraint(), "KOK", null),
        constraint(new AvoidReroutingConstraint(), null, "LFFFUIR")));

    WirProposal[] proposals = reply.getAoWirProposals();
    assertEquals(3, proposals.length);
    int previousLength = 0;
    for (WirProposal proposal : proposals) {
      List<String> met = namesMet(proposal);
      assertTrue(met.contains("KOK"), proposal.getField15().getField15());
      assertTrue(!met.contains("LFFFUIR"), proposal.getField15().getField15());
      assertTrue(proposal.getRouteLength() >= previousLength);
      previousLength = proposal.getRouteLength();
    }
    // no route leaves EBBR without meeting the terminal area around it
    assertEquals(0, EtfmsServer.reroute(generate(3, constraint(new AvoidReroutingConstraint(), null, "EBBRTMA")))
        .getAoWirProposals().length);
  }
}
