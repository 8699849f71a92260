package selveria.cfmu.chmi.preference.model;

/**
 * A representation of the order to apply on a list of TrafficCounts
 *
 */
public class TrafficCountPilingOrder {

    /**
     * The array is kept and returned without copying, so changes made by the caller show through
     * here.
     */
    private final int[] order;

    /**
     * 
     * @param order The list's order
     */
    public TrafficCountPilingOrder(int[] order) {
        this.order = order;
    }

    public int[] getOrder() {
        return order;
    }

}
