// Stand-in for the ATFCM application (another CHMI program that the client names only by type): keeps and logs the ARCID-list and flight-list queries it is asked to run.
package selveria.cfmu.chmi.standin;

import selveria.cfmu.chmi.controller.AbstractApplicationController;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerStub;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class AtfcmApplicationStandIn extends AbstractApplicationController<AtfcmApplicationControllerStub> {

  private static final Logger LOGGER = Logger.getLogger(AtfcmApplicationStandIn.class);

  private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

  public String getName() {
    return "ATFCM";
  }

  public void launchFlightListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, Object option1, Object option2) {
    record("flight list", destination, query);
  }

  public void launchArcidListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, Object option1, Object option2) {
    record("ARCID list", destination, query);
  }

  /** Each query, in order: "flight list TACT point DENUT FL0-990 TD 2024-05-01" or "ARCID list TACT TST001 2024-05-01". */
  public List<String> getQueries() {
    synchronized (queries) {
      return new ArrayList<String>(queries);
    }
  }

  private void record(String kind, AtfcmServerDestination destination, DbqFlightGeneral query) {
    StringBuilder line = new StringBuilder(kind).append(' ').append(destination);
    Object selection = query.getSelection();
    if (selection instanceof SpFlightQuery) {
      SpFlightQuery point = (SpFlightQuery) selection;
      line.append(" point ").append(point.getPointId()).append(" FL").append(point.getMinFl()).append('-').append(point.getMaxFl());
    } else if (selection instanceof AcFlightQuery) {
      line.append(' ').append(((AcFlightQuery) selection).getAircraftId());
    }
    if (query.getTrafficKind() != null) {
      line.append(' ').append(query.getTrafficKind());
    }
    if (query.getQueryPeriod() != null && query.getQueryPeriod().getDate() != null) {
      SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
      day.setTimeZone(TimeZone.getTimeZone("UTC"));
      line.append(' ').append(day.format(query.getQueryPeriod().getDate()));
    }
    queries.add(line.toString());
    LOGGER.info("ATFCM " + line);
  }
}
