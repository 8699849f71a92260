// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

/**
 * Flight list / flight data query. The selection is an AcFlightQuery or an SpFlightQuery.
 */
public class DbqFlightGeneral {
  private QueryPeriod queryPeriod;
  private CountOption query;
  private StatusYesNo includeForecastFlights;
  private String[] aoIds;
  private Object selection;
  private TrafficKind trafficKind;
  private FieldId[] flightQueryFields;

  public QueryPeriod getQueryPeriod() {
    return queryPeriod;
  }

  public void setQueryPeriod(QueryPeriod queryPeriod) {
    this.queryPeriod = queryPeriod;
  }

  public void setQuery(CountOption query) {
    this.query = query;
  }

  public void setIncludeForecastFlights(StatusYesNo includeForecastFlights) {
    this.includeForecastFlights = includeForecastFlights;
  }

  public void setAoIds(String[] aoIds) {
    this.aoIds = aoIds;
  }

  public Object getSelection() {
    return selection;
  }

  public void setSelection(Object selection) {
    this.selection = selection;
  }

  public TrafficKind getTrafficKind() {
    return trafficKind;
  }

  public void setTrafficKind(TrafficKind trafficKind) {
    this.trafficKind = trafficKind;
  }

  public void setFlightQueryFields(FieldId[] flightQueryFields) {
    this.flightQueryFields = flightQueryFields;
  }
}
