/*
 * Deletes the selected rows of a sortable table from its underlying content list, optionally after
 * a yes/no prompt, then hands the shortened list back to the model and notifies the listener.
 * Visible selections are translated into original-list indices, which are sorted and removed from
 * highest to lowest. When configured, the row above the lowest removed visible row is selected
 * afterwards. The shorter constructors default to asking for confirmation and to leaving the
 * selection alone.
 */
package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class RemoveAction<T extends ComplexModelObject> extends TableEditionAction<T> {
    private static final long serialVersionUID = 2173292511525628016L;
	/**
	 * When true, removal only proceeds if the prompt returns OK.
	 */
	private boolean askConfirmation;
    /**
     * When true, a row near the removed ones is selected after deletion. It is false unless the
     * four-argument constructor is used.
     */
    private boolean selectPreviousVisibleRow;

    public RemoveAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener) {
        this(tableModel, listener, true
    );
    }

    public RemoveAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener, boolean askConfirmation) {
        this(tableModel, listener, askConfirmation, false
        );
    }

    public RemoveAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener, boolean askConfirmation, boolean selectPreviousVisibleRow) {
        super(tableModel, listener);
        this.askConfirmation = askConfirmation;
        this.selectPreviousVisibleRow=selectPreviousVisibleRow;

        putValue(AbstractAction.SHORT_DESCRIPTION, "Remove (Ctrl+R)");
        putValue(AbstractAction.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_remove_row_16.gif"));
        putValue(AbstractAction.NAME, "Remove");
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
    }

    @Override
    protected void doActionPerformed(ActionEvent e) {
        // Any result other than OK returns before the selection is read, leaving the table
        // unchanged.
        if (askConfirmation && PromptChoices.OK != DesktopManager.notifyMessage(this.getTableModel().getTable(), MessageLevel.QUESTION, "Delete", "", "DELETE selected data?", PromptOptions.YES_NO)) {
            return;
        }

        int[] selectedVisibleIndices = this.getTableModel().getTable().getSelectedRows();

        int[] indicesToBeRemovedFromTheOriginalContent = new int[selectedVisibleIndices.length];
        for (int i = 0; i < selectedVisibleIndices.length; i++) {
            // Each visible row is resolved to its object and then to that object's original index,
            // because the table may be sorted.
            indicesToBeRemovedFromTheOriginalContent[i] = getTableModel().getOriginalIndexOf(getTableModel().getObjectAtVisibleRow(selectedVisibleIndices[i]));
        }

        // Sorting is needed for the high-to-low removal.
        // Example: visible rows map to 5, 2 and 9, giving 2, 5, 9.
        Arrays.sort(indicesToBeRemovedFromTheOriginalContent);
        // The selected rows come in ascending visible order, so the first is the lowest removed one.
        int minDeletedVisibleRow=selectedVisibleIndices.length>0? selectedVisibleIndices[0]:-1;

        List<T> original = getTableModel().getOriginalContent();

        // remove from the highest index down so the remaining indices stay valid
        for (int i = indicesToBeRemovedFromTheOriginalContent.length - 1; i >= 0; i--) {
            original.remove(indicesToBeRemovedFromTheOriginalContent[i]);
        }

        // The full shortened list replaces the model's content, so the visible rows are rebuilt
        // from it.
        this.getTableModel().setContent(original);

        // The listener is notified before the reselection below, so it sees the new content with
        // the selection Swing left after the change.
        fireModelEdited();

        // After removal the row above the lowest removed visible row gets selected, or row 0 when that
        // row was 0. This index comes from the visible order.
        if(selectPreviousVisibleRow && minDeletedVisibleRow!=-1 && getTableModel().getTable().getRowCount()>0){
            // Example: if visible rows 4 and 6 were removed, row 3 is selected. If row 0 was among
            // them, row 0 is selected and now holds the row that moved up. The row-count check
            // above skips this when the table is empty.
            if(minDeletedVisibleRow>0) {
                getTableModel().getTable().setRowSelectionInterval(minDeletedVisibleRow -1, minDeletedVisibleRow-1);
            } else {
                getTableModel().getTable().setRowSelectionInterval(0, 0);
            }
        }
    }
}
