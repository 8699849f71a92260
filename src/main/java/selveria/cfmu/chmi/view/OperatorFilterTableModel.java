/*
 * Holds an editable copy of a table's per-column filters as rows of column title, operator and
 * value, which OperatorFilterDialog shows. At construction each non-null column filter of the
 * filtered model is copied twice, once as an editable row and once into a backup list. apply
 * writes row i back to column i of the live model by position, cancel rebuilds both the rows and
 * the live filters from the backup, and isChanged compares row i with column i's filter. Because
 * of this, these methods depend on every column of the filtered model having a filter, so that
 * rows line up with columns. A filter on the Operator column can hide rows whose operator is NONE.
 */
package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <code>OperatorFilterTableModel</code> provides a table model to design a filter on a
 * table in order to filter its content.
 * 
 */
public final class OperatorFilterTableModel extends
ChmiSortableTableModel<ExpressionTableColumnFilter<?>> {

    private static final long serialVersionUID = -1633229357658754357L;

    /**
     * The live model, whose column configurators receive filter copies on apply and cancel.
     */
    private final ChmiSortableTableModel<?> filteredModel;

    /**
     * Never updated by apply, so Cancel after Apply still reverts to the filters as they were when
     * the dialog opened.
     */
    private final List<ExpressionTableColumnFilter<?>> backupFilters;
    /**
     * Taken from column index 1, the Operator column, so the show-filters-only flag can be toggled
     * later.
     */
    private final OperatorFilter operatorFilter;

    /**
     * Construct a new <code>OperatorFilterTableModel</code>.
     * 
     * @param filteredModel
     *            filtered model.
     */
    public OperatorFilterTableModel(final ChmiSortableTableModel<?> filteredModel,
            final JTable table) {
        super(OperatorFilterTableModel.getColConfigurators(), table);
        this.filteredModel = filteredModel;
        this.operatorFilter = (OperatorFilter) this.getColumnConfigurators()[1].getFilter();

        this.backupFilters = new ArrayList<ExpressionTableColumnFilter<?>>();

        final List<ExpressionTableColumnFilter<?>> filters = new ArrayList<ExpressionTableColumnFilter<?>>();
        for (final TableColumnConfigurator<?> configurator : filteredModel
                .getColumnConfigurators()) {
            if (configurator.getFilter() != null) {
                // Two separate copies are taken so that edits to the rows never reach the backup
                // or the live filter.
                filters.add(((ExpressionTableColumnFilter<?>) configurator
                        .getFilter()).copy());
                this.backupFilters.add(((ExpressionTableColumnFilter<?>) configurator
                        .getFilter()).copy());
            }
        }
        this.setContent(filters);
    }

    /**
     * Get the filter description of a given filtered model.
     * 
     * @param filteredModel
     *            filtered model.
     * @return the filter description.
     */
    public static String getFilterDescription(final ChmiSortableTableModel<?> filteredModel) {
        // Returns an empty string when every operator is NONE. Otherwise it returns the active
        // filters joined by " AND ", wrapped as " [...]". For example, title Callsign with EQUALS
        // and value ABC gives " ['Callsign' " + EQUALS description + " 'ABC']". This method casts
        // each column's filter without a null check.
        final StringBuffer buf = new StringBuffer();
        for (final TableColumnConfigurator<?> configurator : filteredModel
                .getColumnConfigurators()) {
            final ExpressionTableColumnFilter<?> filter = (ExpressionTableColumnFilter<?>) configurator
                    .getFilter();
            if (filter.getOperator() != TableColumnFilterOperator.NONE) {
                if (buf.length() > 0) {
                    buf.append(" AND ");
                }
                buf.append("'").append(filter.getTitle()).append("' ");
                buf.append(filter.getOperator().getDescription());

                // Only operators that take an operand get a quoted value; any other operator, such
                // as EMPTY, is printed with its description alone.
                switch (filter.getOperator()) {
                case CONTAINS:
                case DOES_NOT_CONTAIN:
                case EQUALS:
                case GREATER_THAN:
                case IN:
                case LESS_THAN:
                case NOT_EQUAL:
                case NOT_IN:
                case PREFIX:
                    buf.append(" '").append(filter.getValue()).append("'");
                    break;
                default:
                }
            }
        }
        // The leading space and brackets are added only when something was written, so the result
        // can be appended directly to a title.
        if (buf.length() > 0) {
            buf.insert(0, " [").append("]");
        }
        return buf.toString();
    }

    @Override
    protected <F> F getValueAt(final ExpressionTableColumnFilter<?> rowObject, final int column,
            final Class<F> columnClass) {
        // Column 0 is the title, 1 the operator and 2 the value; the value is cast unchecked to
        // the requested type.
        switch (column) {
        case 0:
            return (F) rowObject.getTitle();

        case 1:
            return (F) rowObject.getOperator();

        case 2:
            return (F) rowObject.getValue();

        default:
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    @Override
    protected <F> void setValueAt(final ExpressionTableColumnFilter<?> rowObject, final F aValue,
            final int column) {

        switch (column) {
        case 0:
            // The title column ignores writes.
            return;

        case 1:
            final TableColumnFilterOperator op = (TableColumnFilterOperator) aValue;
            rowObject.setOperator(op);
            // Operators that take no operand reset the value to "" through the column 2 branch.
            // They then notify the view for this row's visible index, so the Value cell redraws.
            switch (op) {
            case EMPTY:
            case NONE:
            case NOT_EMPTY:
                this.setValueAt(rowObject, "", 2);
                this.fireTableCellUpdated(this
                        .getVisibleRowIndexOfObject(rowObject), 2);
                break;
            default:
                break;
            }
            break;

        case 2:
            // Stores the value cast to String.
            rowObject.setValue((String) aValue);
            break;

        default:
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * <code>OperatorTableCellRenderer</code> renders the operator providing
     * for each operator its description instead of its name.
     * 
     */
    private static class OperatorTableCellRenderer extends
    DefaultTableCellRenderer {

        private static final long serialVersionUID = 3672042099816374652L;

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.table.TableCellRenderer#getTableCellRendererComponent
         * (javax.swing.JTable, java.lang.Object, boolean, boolean,
         * int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table,
                final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int column) {
            final JLabel c = (JLabel) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

            // Shows the operator's description instead of its enum name.
            c.setText(((TableColumnFilterOperator) value).getDescription());
            return c;
        }
    }

    /**
     * Clear filter.
     */
    public void clear() {
        // Resets every row to NONE with an empty value, and the live filters are untouched until
        // apply. One table-data-changed event is fired per row.
        final List<ExpressionTableColumnFilter<?>> filters = this
                .getOriginalContent();
        for (final ExpressionTableColumnFilter<?> filter : filters) {
            filter.setOperator(TableColumnFilterOperator.NONE);
            filter.setValue("");
            this.fireTableDataChanged();
        }
    }

    /**
     * Apply filter.
     */
    public void apply() {
        // The loop bound is the live model's column count, and rows are read by the same position
        // from getOriginalContent.
        for (int i = 0; i < this.filteredModel.getColumnConfigurators().length; i++) {
            final TableColumnConfigurator<?> configurator = this.filteredModel
                    .getColumnConfigurators()[i];
            configurator
            .setFilter(((ExpressionTableColumnFilter) this
                    .getOriginalContent().get(i)).copy());
        }
        // Re-filters the live table so the new filters take effect at once.
        this.filteredModel.filterAndSort();
    }

    /**
     * Cancel filter modification.
     */
    public void cancel() {
        // Fresh copies go to both this model and the live model, so neither shares objects with
        // the backup, and the backup stays intact for a later cancel.
        final List<ExpressionTableColumnFilter<?>> filters = new ArrayList<ExpressionTableColumnFilter<?>>();
        for (int i = 0; i < this.backupFilters.size(); i++) {
            final ExpressionTableColumnFilter<?> backup = this.backupFilters
                    .get(i);
            filters.add(backup.copy());
            this.filteredModel.getColumnConfigurators()[i]
                    .setFilter(((ExpressionTableColumnFilter) backup).copy());
        }
        this.setContent(filters);
        this.filteredModel.filterAndSort();
    }

    /**
     * Set/Unset match case.
     * 
     * @param matchCase
     *            true to set match case, false to unset it.
     */
    public void setMatchCase(final boolean matchCase) {
        // Applies the same flag to every row, then repaints all rows.
        final List<ExpressionTableColumnFilter<?>> filters = this
                .getOriginalContent();
        for (final ExpressionTableColumnFilter<?> filter : filters) {
            filter.setMatchCase(matchCase);
        }
        this.fireTableRowsUpdated(0, this.getRowCount() - 1);
    }

    /**
     * Test if a filter match case.
     * 
     * @return true if one of the filter matches case, false otherwise.
     */
    public boolean isMatchCase() {
        final List<ExpressionTableColumnFilter<?>> filters = this
                .getOriginalContent();
        // Returns true as soon as any row matches case.
        for (final ExpressionTableColumnFilter<?> filter : filters) {
            if (filter.isMatchCase()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tell how many filters are being applied.
     * 
     * @return nb filter applied
     */
    public int filtersAppliedCount() {
        int count = 0;
        for (ExpressionTableColumnFilter<?> filter : this.getOriginalContent()) {
            // Compares the enum name with NONE ignoring case; every other operator counts as
            // active.
            if (!("NONE".equalsIgnoreCase(filter.getOperator().name()))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Test if this filter has changed relative to the filtered table model.
     * 
     * @return true if this filter model is not the copy of the filtered table
     *         model, false otherwise.
     */
    public boolean isChanged() {
        // Returns true at the first position where row i does not equal the live filter of column
        // i, using the filters' equals.
        for (int i = 0; i < this.filteredModel.getColumnConfigurators().length; i++) {
            if (!this.getOriginalContent().get(i).equals(
                    this.filteredModel.getColumnConfigurators()[i]
                            .getFilter())) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowFiltersOnly() {
        return (this.operatorFilter.isShowFiltersOnly());
    }

    public void setShowFiltersOnly(final boolean showFiltersOnly) {

        // Re-runs this model's filter and sort, so rows with operator NONE are hidden or shown at
        // once.
        this.operatorFilter.setShowFiltersOnly(showFiltersOnly);
        this.filterAndSort();
    }

    /**
     * Generate the column configurators.
     * 
     * @return column configurators.
     */
    private static TableColumnConfigurator<?>[] getColConfigurators() {
        // A non-editable combo box listing every operator, so a cell can only take a listed value;
        // it shows each operator's description.
        final JComboBox<TableColumnFilterOperator> cbox = new JComboBox<TableColumnFilterOperator>(
                TableColumnFilterOperator.values());
        cbox.setRenderer(new OperatorListRenderer());
        cbox.setEditable(false);

        // Three columns: Column, Operator and Value. Only the Operator column carries a custom
        // renderer, a combo box editor and the row filter.
        return new TableColumnConfigurator[] {
                new DefaultTableColumnConfigurator<String>("Column",
                        String.class, null, false, false),
                        new TableColumnConfigurator<TableColumnFilterOperator>(
                                "Operator", TableColumnFilterOperator.class, null,
                                new OperatorTableCellRenderer(), new DefaultCellEditor(
                                        cbox), new OperatorFilter()),
                                        new DefaultTableColumnConfigurator<String>("Value",
                                                String.class, null, false, true) };
    }

    /**
     * <code>OperatorListRenderer</code> displays an operator item
     * with its description.
     * 
     */
    private static class OperatorListRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 3724842366741970221L;

        @Override
        public Component getListCellRendererComponent(final JList<?> list, final Object value,
                final int index, final boolean isSelected,
                final boolean cellHasFocus) {
            final JLabel c = (JLabel) super.getListCellRendererComponent(list,
                    value, index, isSelected, cellHasFocus);

            c.setText(((TableColumnFilterOperator) value).getDescription());
            return c;
        }
    }

    /**
     * <code>OperatorFilter</code> provides a filter on operator which hide 
     * <code>TableColumnFilterOperator.NONE</code> operator when the showFiltersOnly flag is set.
     * 
     */
    private static class OperatorFilter implements
    TableFilter<TableColumnFilterOperator> {

        /**
         * Defaults to false, so every row is shown at first.
         */
        private boolean showFiltersOnly = false;

        @Override
        public boolean accept(final TableColumnFilterOperator object) {
            // When the flag is off every row passes; when it is on, only rows whose operator is
            // not NONE pass.
            return !this.showFiltersOnly
                    || (object != TableColumnFilterOperator.NONE);
        }

        public void setShowFiltersOnly(final boolean showFiltersOnly) {
            this.showFiltersOnly = showFiltersOnly;
        }

        public boolean isShowFiltersOnly() {
            return this.showFiltersOnly;
        }

    }

}
