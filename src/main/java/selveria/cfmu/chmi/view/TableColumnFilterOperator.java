/*
 * Filter operators a table column can offer, each holding the label text that getDescription
 * returns; NONE's label is a single space.
 */
package selveria.cfmu.chmi.view;

public enum TableColumnFilterOperator {
    NONE(" "),
    EQUALS("="),
    GREATER_THAN(">"),
    LESS_THAN("<"),
    NOT_EQUAL("not ="),
    PREFIX("prefix (,)"),
    NOT_PREFIX("no prefix (,)"),
    CONTAINS("contains (,)"),
    DOES_NOT_CONTAIN("does not contain (,)"),
    EMPTY("empty"),
    NOT_EMPTY("not empty"),
    IN("in (,)"),
    NOT_IN("not in (,)")
    ;

    private final String description;

    TableColumnFilterOperator(String aDescription) {
        this.description = aDescription;
    }

    public final String getDescription() {
        return description;
    }
}
