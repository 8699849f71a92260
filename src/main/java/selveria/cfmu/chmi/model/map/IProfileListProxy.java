package selveria.cfmu.chmi.model.map;

/**
 * Handle on a list of flight profiles that a plot task put on the map. A later plot task is given
 * the handle back so that it updates that plot instead of adding another one.
 */
public interface IProfileListProxy {
}
