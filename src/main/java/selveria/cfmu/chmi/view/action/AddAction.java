/*
 * Appends one element built by the subclass to the end of the table's underlying list, pushes the
 * list back into the model, then selects, scrolls to and starts editing the first cell of the new
 * row when it is visible. Listeners are notified between selecting the row and opening the editor.
 */
package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Defines an action which adds a new line into the table
 *
 *
 * @param <T>
 */
public abstract class AddAction<T extends ComplexModelObject> extends TableEditionAction<T> {

	private static final long serialVersionUID = -8417169965973000998L;

	public AddAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener) {
		super(tableModel, listener);
		putValue(SHORT_DESCRIPTION, "Add (Ctrl+U)");
		putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_add_row_16.gif"));
		putValue(NAME, "Add");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
	}

	@Override
	protected void doActionPerformed(ActionEvent e) {

		// The unsorted, unfiltered list is changed and then handed back through setContent, so the
		// visible rows are rebuilt from it.
		List<T> original = getTableModel().getOriginalContent();

		T newElement = createNewElement();

		original.add(newElement);
		getTableModel().setContent(original);

		// A negative visible index, for a row the current view does not show, skips selection,
		// scrolling and editing.
		int index = getTableModel().getVisibleIndexOf(newElement);
		if (index >= 0) {
			getTableModel().getTable().setColumnSelectionInterval(0, 0);
			getTableModel().getTable().setRowSelectionInterval(index, index);
			scrollToVisible(getTableModel().getTable(), index, 0);
		}

		fireModelEdited();

		if (index >= 0) {
			getTableModel().getTable().editCellAt(index, 0);
			// The editor component stays null when editCellAt could not start an editor, for
			// instance on a cell that cannot be edited.
			if (getTableModel().getTable().getEditorComponent() != null) {
				getTableModel().getTable().getEditorComponent().requestFocusInWindow();
			}
		}
	}

	/**
	 * Asks the concrete class to build the default instance of the new element
	 * @return the added element
	 */
	protected abstract T createNewElement();
}
