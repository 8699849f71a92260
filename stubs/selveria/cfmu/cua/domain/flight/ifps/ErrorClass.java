// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Category of an IFPS processing error. */
public enum ErrorClass {
  Address_List,
  Association,
  Efpm,
  File_Load,
  General,
  Profile,
  Rerouting,
  Route,
  Routing_Assistance,
  Syntax,
  Warnings
}
