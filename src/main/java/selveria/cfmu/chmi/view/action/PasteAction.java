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

import javax.swing.KeyStroke;

/**
 * Defines an action which paste a copied element into the table, replacing
 * the current selection
 *
 *
 * @param <T>
 */
public abstract class PasteAction<T extends ComplexModelObject> extends TableEditionAction<T> {

	private static final long serialVersionUID = -3548495238689106845L;

	public PasteAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener) {
		super(tableModel, listener);
		putValue(SHORT_DESCRIPTION, "Paste (Ctrl+Alt+V)");
		putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_paste_16.gif"));
		putValue(NAME, "Paste");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));
	}

	@Override
	protected void doActionPerformed(ActionEvent e) {

		int[] selectedVisibleIndices = getTableModel().getTable().getSelectedRows();
		List<T> original = getTableModel().getOriginalContent();

		int[] selectedOriginalIndices = new int[selectedVisibleIndices.length];
		for (int i = 0; i < selectedVisibleIndices.length; i ++) {
			// The selected rows are mapped to original indices, so replacement follows the order
			// of the view.
			selectedOriginalIndices[i] = getTableModel().getOriginalIndexOf(
				getTableModel().getObjectAtVisibleRow(selectedVisibleIndices[i]));
		}

		T[] newElements = getComplexModelObjectsInClipboard();

		// Clipboard elements replace the selected rows in turn; if there are more selected rows
		// than elements, the extra rows are left unchanged.
		for (int i = 0; i < newElements.length && i < selectedOriginalIndices.length; i ++) {
			original.set(selectedOriginalIndices[i], newElements[i]);
		}

		// Leftover elements are inserted one after another after the last selected original index;
		// they do not replace later rows.
		if (selectedOriginalIndices.length < newElements.length &&
			selectedOriginalIndices.length > 0) { // add after last element
			for (int i = selectedOriginalIndices.length, j = 1; i < newElements.length; i++,j++) {
				// Example: selection at original 4 with three elements sets 4, then adds at 5 and
				// 6.
				original.add(selectedOriginalIndices[selectedOriginalIndices.length-1] + j, newElements[i]);
			}
		}

		// With no selection, everything is appended, although isEnabled normally blocks this case.
		if (selectedOriginalIndices.length == 0) { // no selection
			for (int i = 0; i < newElements.length; i++) {
				original.add(newElements[i]);
			}
		}
		getTableModel().setContent(original);

		// The pasted rows are added to the current selection, which is not cleared first; a row
		// hidden by a filter gives -1 here.
		for (T toSelect : newElements) {
			int posInVisualModel = getTableModel().getVisibleIndexOf(toSelect);
			getTableModel().getTable().getSelectionModel().addSelectionInterval(posInVisualModel, posInVisualModel);
		}

		fireModelEdited();
	}

	/**
	 * Returns the complex model objects in clipboard as an array.
	 * This method is provided as a convenience method when the type of elements
	 * is the same as defined into PasteAction
	 *
	 * @see selveria.cfmu.chmi.view.action.PasteAction#getComplexModelObjectsInClipboard(Class)
	 * @return the complex model objects in clipboard, as an array
	 */
	@SuppressWarnings("unchecked")
	protected T[] getComplexModelObjectsInClipboard() {
		// This cast holds only when the array stored in the clipboard has a runtime type that is
		// compatible with T[]; the overload that takes a Class avoids this.
		return (T[]) ChmiClipboard.getFromClipboard();
	}

	/**
	 * Builds an array typed with the real type of the element objects from the clipboard.
	 * <b>It copies the elements into a new array</b>
	 * It can be useful to perform type casting, otherwise the
	 * getComplexModelObjectsInClipboard() method without argument can be used
	 *
	 * @see selveria.cfmu.chmi.view.action.PasteAction#getComplexModelObjectsInClipboard()
	 * @param clazz the class of the real element objects
	 * @return an array of the given class holding the elements present in the clipboard
	 */
	protected T[] getComplexModelObjectsInClipboard(Class<T> clazz) {
		ComplexModelObject[] array = ChmiClipboard.getFromClipboard();
		@SuppressWarnings({ "unchecked", "unchecked" })
		T[] newArray = (T[])Array.newInstance(clazz, array.length);
		// Each element is cast one by one; an element of the wrong type fails with
		// ArrayStoreException when it is stored.
		IntStream.range(0, array.length).forEach(i -> newArray[i] = (T) array[i]);
		return newArray;
	}

	/**
	 * Returns the list of allowed flavours
	 * @return the list of allowed classes. For example, it is
	 * useless to enable the Paste action if the element in clipboard is not a row of of type T
	 */
	protected abstract List<Class<? extends ComplexModelObject>> getAllowedFlavours();


	@Override
	public boolean isEnabled() {
		// Pasting needs a selection, rows, an editable model and a clipboard flavour that fits;
		// this is checked again on every query, whatever the stored enabled flag says.
		return getTableModel().getTable().getSelectedRows().length > 0 &&
			getTableModel().getRowCount() > 0 && getTableModel().isEditable() &&
			areFlavoursPasteable(getAllowedFlavours());
	}

	@Override
	public void setEnabled(boolean newValue) {
		super.setEnabled(newValue && areFlavoursPasteable(getAllowedFlavours()));
	}
}
