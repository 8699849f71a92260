/*
 * Base for table editing actions. It holds the sortable table model and an optional listener, and
 * it cancels any active cell edit before running the subclass's doActionPerformed. It also offers
 * helpers that notify the listener, check clipboard flavours against allowed classes and scroll to
 * a cell.
 */
package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.view.ChmiClipboard;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public abstract class TableEditionAction<T> extends AbstractAction {
    private static final long serialVersionUID = 9188122000468254194L;
    /**
     * May be null, in which case both fire methods do nothing.
     */
    private final TableActionListener<T> listener;
    private ChmiSortableTableModel<T> tableModel;

    protected TableEditionAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener) {
        this.listener = listener;
        this.tableModel = tableModel;
    }

    protected ChmiSortableTableModel<T> getTableModel() {
        return tableModel;
    }

    protected final void fireModelEdited() {
        if (listener != null) {
            listener.tableChanged(getTableModel());
        }
    }

    protected final void fireElementsCopied(Object[] elements) {
        if (listener != null) {
            listener.elementsCopied();
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.getTableModel().getTable().getCellEditor() != null) {
            // Cancelling discards the pending edit, so the action works only on the values already
            // stored in the model.
            this.getTableModel().getTable().getCellEditor().cancelCellEditing();
        }

        doActionPerformed(e);
    }

    protected abstract void doActionPerformed(ActionEvent e);

    /**
     * Every copied flavour must be assignable to at least one allowed class. A null flavour set
     * gives false, and an empty set gives true. Example: with allowed [A] and copied {B}, where B
     * extends A, the result is true; adding an unrelated C to the copied set makes it false.
     */
    protected boolean areFlavoursPasteable(List<Class<? extends ComplexModelObject>> allowed) {
        Set<Class<? extends ComplexModelObject>> copiedFlavours = ChmiClipboard.getFlavours();
        if(copiedFlavours==null){
            return false;
        }else{
            for (Class<? extends ComplexModelObject> copiedFlavour : copiedFlavours) {
                boolean isFlavourAllowed=false;
                for (Class<? extends ComplexModelObject> allowedClazz : allowed) {
                    if(allowedClazz.isAssignableFrom(copiedFlavour)){
                        isFlavourAllowed=true;
                        break;
                    }
                }
                if(!isFlavourAllowed){
                    return false;
                }
            }
        }

        return true;
    }

    protected void scrollToVisible(JTable table, int rowIndex, int vColIndex) {
        // The cell rectangle includes intercell spacing, so the whole cell area is brought into
        // view.
        table.scrollRectToVisible(table.getCellRect(rowIndex, vColIndex, true));
    }
}
