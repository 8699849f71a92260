/*
 * Inserts the objects held in the clipboard into a sortable table's underlying list, either before
 * the first selected row or after the last one, then selects the inserted rows. Each selected
 * visible row is first mapped to its position in the original, unsorted content. The insertion
 * happens in that list, and the list is pushed back through setContent before the visible indices
 * of the new objects are looked up. Subclasses supply the classes a clipboard flavour must match,
 * and enabling also depends on selection, editability and the absence of any column sort.
 */
package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.view.ChmiClipboard;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Array;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class PasteInsertAction<T extends ComplexModelObject> extends TableEditionAction<T> {
    private static final long serialVersionUID = -7683536077442903302L;
    /**
     * When true, insertion happens at the first selected row's original index; when false, it
     * happens just after the last selected row's original index.
     */
    private final boolean before;

    public PasteInsertAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener, boolean before) {
        super(tableModel, listener);
        this.before=before;

        putValue(AbstractAction.SHORT_DESCRIPTION, "Paste (Insert "+(before?"Before) (Ctrl+Alt+B)":"After) (Ctrl+Alt+F)"));
        putValue(AbstractAction.SMALL_ICON, before ? ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_paste_before_16.gif") : ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_paste_after_16.gif"));
        putValue(AbstractAction.NAME, "Paste (Insert "+(before?"Before)":"After)"));
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(before ? KeyEvent.VK_B : KeyEvent.VK_F, KeyEvent.ALT_MASK | KeyEvent.CTRL_MASK));
    }

    @Override
    protected void doActionPerformed(ActionEvent e) {
    	
        int[] selectedVisualIndices = this.getTableModel().getTable().getSelectedRows();

        int[] selectedOriginalIndices = new int[selectedVisualIndices.length];
        for (int i = 0; i < selectedVisualIndices.length; i++) {
            // Each visible row is resolved to its object and then to that object's index in the
            // original content, because sorting can make the visible order and the original order
            // differ.
            selectedOriginalIndices[i]=getTableModel().getOriginalIndexOf(getTableModel().getObjectAtVisibleRow(selectedVisualIndices[i]));
        }

        List<T> original = getTableModel().getOriginalContent();

        int pointOfInsertionInOriginalModel;
        if(selectedVisualIndices.length>0){
            // The first and last entries follow the visible selection order. Example: if the
            // selection maps to original indices 3 and 7, before inserts at 3 and after inserts at
            // 8.
            pointOfInsertionInOriginalModel=(before ? selectedOriginalIndices[0] : (selectedOriginalIndices[selectedOriginalIndices.length-1]+1));
        }else{
            // With no selection, the objects go to the front of the list.
            pointOfInsertionInOriginalModel=0;
        }

        T[] newElements=getComplexModelObjectsInClipboard();
        // Each element lands one slot after the previous one, so clipboard order is kept. For
        // example, with an insertion point of 8 and two elements, they end up at 8 and 9.
        for (int i = 0, j=0; i < newElements.length; i++, j++) {
            original.add(pointOfInsertionInOriginalModel+j, newElements[i]);
        }

        // The model must hold the new list before getVisibleIndexOf can find the inserted objects.
        this.getTableModel().setContent(original);

        for (int i = 0; i < newElements.length; i++) {
            int toBeSelected=this.getTableModel().getVisibleIndexOf(newElements[i]);
            // addSelectionInterval adds to the current selection, so the previously selected rows
            // stay selected along with the inserted ones.
            this.getTableModel().getTable().getSelectionModel().addSelectionInterval(toBeSelected,toBeSelected);
        }

        // The listener is notified only after both the content and the selection have been
        // updated.
        fireModelEdited();
    }

    protected T[] getComplexModelObjectsInClipboard() {
    	ChmiClipboard.getInstance();
        // The cast is unchecked, and the array keeps the runtime component type it has in the
        // clipboard.
        return (T[])ChmiClipboard.getFromClipboard();
    }

    protected T[] getComplexModelObjectsInClipboard(Class<T> clazz) {
    	ComplexModelObject[] array=ChmiClipboard.getFromClipboard();
        // Builds an array whose runtime component type is clazz, so it can be held as a T[] of the
        // concrete type. Each element is then cast one by one.
        T[] newArray=((T[])Array.newInstance(clazz, array.length));
        IntStream.range(0, array.length).forEach(i -> {
            newArray[i]=(T)array[i];
        });

        return newArray;
    }

    /**
     * Every copied flavour must be assignable to one of these classes for the paste to be allowed.
     */
    protected abstract List<Class<? extends ComplexModelObject>> getAllowedFlavours();

    @Override
    public boolean isEnabled() {
        // Pasting is offered only with at least one selected row in a non-empty, editable model
        // whose clipboard flavours are allowed and which has no column sorted.
        return (
                this.getTableModel().getTable().getSelectedRows().length > 0 &&
                this.getTableModel().getRowCount() > 0 &&
                this.getTableModel().isEditable()&&
                areFlavoursPasteable(getAllowedFlavours())&&
                !isModelSorted()
        );
    }

    @Override
    public void setEnabled(boolean newValue) {
        // The requested state is combined with the clipboard and sorting checks, so a caller
        // cannot enable the action when a paste could not apply.
        super.setEnabled(newValue && areFlavoursPasteable(getAllowedFlavours())&&!isModelSorted());
    }

    private boolean isModelSorted(){
        // Returns true at the first column whose order is not NONE. A null model counts as
        // unsorted.
        for (int i = 0; getTableModel()!=null && i < getTableModel().getColumnCount(); i++) {
            if(getTableModel().getSortingOrder(i)!=ChmiSortableTableModel.SortingOrder.NONE)
                return true;
        }

        return false;
    }

}
