package selveria.cfmu.chmi.model;

/**
 * Identifies one object (an aerodrome, airspace, point, ...) that the map can select, for example
 * the object that a profile event refers to. Implementations compare by value.
 */
public interface IUniqueIdentifier {
}
