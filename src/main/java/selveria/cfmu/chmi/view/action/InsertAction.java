package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Action that consist into inserting an element into the table
 * @param <T>
 */
public abstract class InsertAction<T extends ComplexModelObject> extends TableEditionAction<T> {

	private static final long serialVersionUID = -7262724507600873232L;

	/**
	 * Whether the object has to be inserted before or after the object that is selected
	 */
	private final boolean before;

	/**
	 * Creates the insert action
	 * @param before whether the element has to be inserted before the current selection
	 */
	public InsertAction(ChmiSortableTableModel<T> tableModel,
		TableActionListener<T> listener, boolean before) {
		super(tableModel, listener);
		this.before = before;
		putValue(SHORT_DESCRIPTION, "Insert " + (before ? "Before (Ctrl+B)" : "After (Ctrl+F)"));
		putValue(SMALL_ICON, before ?
			ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_row_insert_before_16.gif") :
			ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_row_insert_after_16.gif"));
		putValue(NAME, "Insert " + (before ? "Before" : "After"));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(before ?
			KeyEvent.VK_B : KeyEvent.VK_F, KeyEvent.CTRL_MASK));
	}

	// Note: properly comment which index you're referring to when coding
	@Override
	protected void doActionPerformed(ActionEvent e) {

		int[] selectedVisualIndices = getTableModel().getTable().getSelectedRows();
		List<T> original = getTableModel().getOriginalContent();

		int[] selectedOriginalIndices = new int[selectedVisualIndices.length];
		for (int i = 0; i < selectedVisualIndices.length; i ++) {
			// Selected visible rows are mapped to indices in the unsorted, unfiltered list,
			// because the insertion is made in that list.
			selectedOriginalIndices[i] = getTableModel().getOriginalIndexOf(
				getTableModel().getObjectAtVisibleRow(selectedVisualIndices[i]));
		}

		int pointOfInsertionInOriginalModel;

		// selectedVisualIndices shows the rows IN VISIBLE MODEL (with sorting, filter, others ..)
		if (selectedVisualIndices.length > 0) {
			// Example: visible rows 2 and 5 that map to original rows 7 and 3 give 7 for before
			// and 4 for after, since the first and last selected rows are used in view order, not
			// by their minimum or maximum.
			pointOfInsertionInOriginalModel = before ?
				selectedOriginalIndices[0] : // insert before first selected original index
				selectedOriginalIndices[selectedOriginalIndices.length-1] + 1;  // insert after last selected original index
		} else {
			// With no selection the new element goes at the top of the original list.
			pointOfInsertionInOriginalModel = 0;
		}

		T newElement = createNewElement();
		original.add(pointOfInsertionInOriginalModel, newElement);
		getTableModel().setContent(original);

		int index = getTableModel().getVisibleIndexOf(newElement);
		if (index >= 0) {
			getTableModel().getTable().setColumnSelectionInterval(0, 0);
			getTableModel().getTable().setRowSelectionInterval(index, index);
			scrollToVisible(getTableModel().getTable(), index, 0);
		}

		fireModelEdited();

		if (index >= 0) {
			getTableModel().getTable().editCellAt(index, 0);
			if (getTableModel().getTable().getEditorComponent() != null) {
				getTableModel().getTable().getEditorComponent().requestFocusInWindow();
			}
		}
	}

	/**
	 * Returns the element that has to be inserted
	 * @return the element that has to be inserted
	 */
	protected abstract T createNewElement();

	@Override
	public boolean isEnabled() {
		// Inserting is turned off while any column is sorted, since the position in the view would
		// not match the position where the element is inserted.
		return super.isEnabled() && !isModelSorted();
	}

	@Override
	public void setEnabled(boolean newValue) {
		super.setEnabled(newValue && !isModelSorted());
	}

	private boolean isModelSorted() {
		// The null check on the model guards against calls made before the model is set, such as
		// setEnabled running while the superclass is being built.
		for (int i = 0; getTableModel() != null && i < getTableModel().getColumnCount(); i ++) {
			if (getTableModel().getSortingOrder(i) != ChmiSortableTableModel.SortingOrder.NONE) {
				return true;
			}
		}
		return false;
	}
}
