/*
 * accept returns true when a column value passes the filter.
 */
package selveria.cfmu.chmi.view;

public interface TableFilter<O> {

    boolean accept(O aValue);
}
