package selveria.cfmu.chmi.view;

import javax.swing.JTable;

/**
 * Abstract multiple string table model.
 * The cells are not editable.
 * <br>
 * All the column are of type string.
 */
public abstract class MultiStringTableModel<T> extends ChmiSortableTableModel<T> {

    /**
     * Serial Id.
     */
    private static final long serialVersionUID = 1818628409121803720L;

    /**
     * Create a new multiple string table model.
     * @param titles titles of all the columns for this edit model table.
     * Must be non <code>null</code> and of length >= 1.
     * @param table table JTable used to display this model,
     * @param sortable flag indicating if this default table model support sorting.
     */
    public MultiStringTableModel(final String[] titles,
        final JTable table, final boolean sortable) {
        // The titles are validated inside createConfigurators, which must run before the super
        // constructor, so a bad array fails before the table is used.
        super(createConfigurators(titles, sortable), table);
    }

    /**
     * {@inheritDoc}
     * Editing of the bag is forbidden
     */
    @Override
    protected <F> void setValueAt(final T rowObject,
                                  final F aValue,
                                  final int column) {
        // do nothing
    }

    // Create the configurator of this table model.
    private static TableColumnConfigurator<?>[] createConfigurators(
        final String[] titles,
        final boolean sortable) {
        if (titles == null || titles.length == 0) {
            throw new IllegalArgumentException("Titles must be non null and have length >= 1");
        }

        final TableColumnConfigurator<?>[] configurators = new TableColumnConfigurator[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Every column gets type String with the same sortable flag, and null is passed as the
            // third argument for all columns.
            configurators[i] = new DefaultTableColumnConfigurator<String>(titles[i], String.class, null, sortable);
        }
        return configurators;
    }

}
