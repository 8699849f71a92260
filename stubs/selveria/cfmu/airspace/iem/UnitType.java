// Stand-in for the airspace library (selveria.cfmu.airspace.iem): the type of a unit, one for each type of the addressing units that the IFPS stand-in's seed names (ifps-queue.txt); the client reads names back with valueOf.
package selveria.cfmu.airspace.iem;

public enum UnitType {
  /** air traffic services reporting office of an aerodrome */
  ARO,
  /** area control centre */
  ACC
}
