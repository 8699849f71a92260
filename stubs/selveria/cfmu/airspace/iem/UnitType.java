// Stand-in for the airspace library (selveria.cfmu.airspace.iem): the type of a unit. The client names no constant; it only reads names back with valueOf.
package selveria.cfmu.airspace.iem;

public enum UnitType {
}
