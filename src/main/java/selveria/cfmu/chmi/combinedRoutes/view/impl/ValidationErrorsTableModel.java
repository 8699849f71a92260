/*
 * Table model for validation errors with four columns when canIgnore is true (Ignorable, error
 * text, EM restrictions and an untitled column) and three without the Ignorable column. Each row
 * is one ValidationError. Every cell yields that whole object, and setValueAt discards any edit.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;

import javax.swing.JTable;

public class ValidationErrorsTableModel extends ChmiSortableTableModel<ValidationError> {

    private static final long serialVersionUID = 5234040621362963075L;

    private static final TableColumnConfigurator<ValidationError> COL_IGNORE = new TableColumnConfigurator<ValidationError>(
            "Ignorable", ValidationError.class);
    private static final TableColumnConfigurator<ValidationError> COL_ERROR_TEXT = new TableColumnConfigurator<ValidationError>(
            "Error Text", ValidationError.class);
    private static final TableColumnConfigurator<ValidationError> COL_RS = new TableColumnConfigurator<ValidationError>(
            "EM Restrictions", ValidationError.class);
    private static final TableColumnConfigurator<ValidationError> COL_HELP = new TableColumnConfigurator<ValidationError>(
            "", ValidationError.class);

    public ValidationErrorsTableModel(final JTable table, final boolean canIgnore) {
        super(canIgnore ? new TableColumnConfigurator[] { COL_IGNORE,
                COL_ERROR_TEXT, COL_RS, COL_HELP } :
            new TableColumnConfigurator[] {
                COL_ERROR_TEXT, COL_RS, COL_HELP }, table);
    }

    /**
     * Each column gets the whole ValidationError, cast unchecked to the requested type, so
     * whatever turns a cell into display must work from the full object.
     */
    @Override
    protected <F> F getValueAt(final ValidationError validationError,
            final int column, final Class<F> columnClass) {
        return (F) validationError;
    }

    @Override
    public void setValueAt(final Object aValue, final int row, final int column) {
        // edits are ignored
    }

}
