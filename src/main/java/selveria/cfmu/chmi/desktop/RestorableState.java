package selveria.cfmu.chmi.desktop;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The named text parameters a window keeps in a saved workspace so that its application can
 * reopen it. The desktop stores them without reading them.
 */
public class RestorableState {

    /**
     * Insertion order is kept, so getNames lists names as first put; putting a name again replaces
     * its value in place.
     */
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public void put(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * @return the value, or null when the parameter is not set
     */
    public String get(String name) {
        return parameters.get(name);
    }

    public Set<String> getNames() {
        // A live view: removing a name through it removes the parameter.
        return parameters.keySet();
    }
}
