package selveria.cfmu.chmi.model;

/**
 * Names the place in the client on whose behalf a task talks to a server, as a dotted path, for
 * example "DR.ManualDrChange" for
 * {@code new UsageContext(DataReleaseContext.DR).append(DataReleaseContext.ManualDrChange)}.
 * A context is never changed: append returns a new one. A null root gives an empty path.
 */
public class UsageContext {

    private static final String SEPARATOR = ".";

    private final String name;

    public UsageContext(Object root) {
        this.name = root == null ? "" : root.toString();
    }

    /**
     * Returns the context one level below this one; a null element adds nothing.
     */
    public UsageContext append(Object element) {
        if (element == null) {
            return this;
        }
        // For example, name "DR" and element ManualDrChange give "DR.ManualDrChange". From an
        // empty root, the element becomes the whole path, with no leading dot.
        return new UsageContext(name.isEmpty() ? element.toString() : name + SEPARATOR + element);
    }

    @Override
    public String toString() {
        return name;
    }
}
