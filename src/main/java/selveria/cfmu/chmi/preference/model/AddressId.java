package selveria.cfmu.chmi.preference.model;

/**
 * A representation of an address identified by a String id.
 *
 */
public class AddressId {
    
    /**
     * The id is stored as given; null is accepted and returned unchanged by getAddress().
     */
    private final String address;

    /**
     * 
     * @param id The Address's String id.
     */
    public AddressId(String id) {
        this.address = id;
    }
    
    public String getAddress() {
        return address;
    }
}
