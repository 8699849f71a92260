/*
 * Backs the manual addressing table with a single editable column that shows each row's originator
 * address string. Reads and writes go through the row's ValidatedAddress, and each write discards
 * that row's earlier validation reply.
 */
package selveria.cfmu.chmi.view.manualAddressing;

import selveria.cfmu.chmi.domain.flight.shared.ValidatedAddress;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.chmi.view.TableColumnConfigurator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

public class ManualAddressingTableModel extends ChmiSortableTableModel<ValidatedAddress> {

    private static final long serialVersionUID = -5858791975724944283L;

    public ManualAddressingTableModel(final JTable table) {
        super(getConfigurators(), table);
    }

    /**
     * Static because it is called as an argument to super(), before the instance exists; the one
     * column is named ANU, sorts with StringComparator, and uses the colouring renderer and a
     * text-field editor.
     */
    private static TableColumnConfigurator<?>[] getConfigurators() {
        final DefaultCellEditor editor = new DefaultCellEditor(new StdTextField(12, 10));
        return new TableColumnConfigurator<?>[] { new TableColumnConfigurator<String>("ANU", String.class,
            new StringComparator(), new ManualAddressingRenderer(), editor, null) };
    }

    @Override
    protected <F> F getValueAt(final ValidatedAddress rowObject, final int column, final Class<F> columnClass) {
        if (column == 0) {
            return (F) rowObject.getAddress().getMessageOriginator().getOriginatorAddress();
        }
        // Only column 0 exists; any other index throws with that index as the message.
        throw new IndexOutOfBoundsException(Integer.toString(column));
    }

    @Override
    protected <F> void setValueAt(final ValidatedAddress rowObject, final F aValue, final int column) {
        if (column == 0) {
            rowObject.getAddress().getMessageOriginator().setOriginatorAddress((String) aValue);
            // Clearing the reply makes ManualAddressingRenderer draw the row with the plain table
            // background until it is validated again.
            rowObject.setValidationReply(null);
            return;
        }
    
        throw new IndexOutOfBoundsException(Integer.toString(column));
    }

    @Override
    protected boolean canEditCell(final int row, final int column) {
        // A cell is editable only if it is in column 0 and the row object at that view row reports
        // itself editable.
        return (column == 0) && getObjectAtVisibleRow(row).isEditable();
    
    }

}
