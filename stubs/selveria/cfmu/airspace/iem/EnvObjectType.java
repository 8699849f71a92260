// Stand-in for the airspace library (selveria.cfmu.airspace.iem): the type of an ENV object, one for each kind of object that the ENV stand-in (selveria.cfmu.server.EnvServer) holds; the client reads names back with valueOf.
package selveria.cfmu.airspace.iem;

public enum EnvObjectType {
  POINT, AERODROME, ROUTE, SID, STAR, AIRSPACE
}
