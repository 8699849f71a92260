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
 * Defines an action which paste an row into a table, adding at the end
 * of the table, and selecting the pasted element.
 *
 *
 * @param <T>
 */
public abstract class PasteAddAction<T extends ComplexModelObject> extends TableEditionAction<T> {

	private static final long serialVersionUID = -6603007379238378738L;

	public PasteAddAction(ChmiSortableTableModel<T> tableModel, TableActionListener<T> listener) {
		super(tableModel, listener);
		putValue(SHORT_DESCRIPTION, "Paste (Add) (Ctrl+Alt+U)");
		putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_paste_add_16.gif"));
		putValue(NAME, "Paste (Add)");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));
	}

	@Override
	protected void doActionPerformed(ActionEvent e) {

		List<T> original = getTableModel().getOriginalContent();

		// The same array object from the clipboard is added to the table, so pasting twice puts
		// the same instances in the table again.
		T[] newElements = getComplexModelObjectsInClipboard();

		for (int i = 0; i < newElements.length; i++) {
			// Pasted elements always go at the end of the original list, whatever the selection.
			original.add(newElements[i]);
		}
		getTableModel().setContent(original);

		int[] elementsToSelect = new int[newElements.length];
		for (int i = 0; i < newElements.length; i++) {
			elementsToSelect[i] = getTableModel().getVisibleIndexOf(newElements[i]);
			// A row hidden by a filter gives index -1 here, and that value is still passed to the
			// selection model.
			getTableModel().getTable().getSelectionModel().addSelectionInterval(elementsToSelect[i], elementsToSelect[i]);
		}

		if (elementsToSelect.length > 0) {
			// Only the first pasted row is scrolled into view.
			scrollToVisible(getTableModel().getTable(), elementsToSelect[0], 0);
		}

		fireModelEdited();
	}

	/**
	 * Returns the complex model in the clipboard as an array
	 * Clients may cast each element in turn to the real type of objects
	 * @return an array holding the elements present in the clipboard
	 * @see selveria.cfmu.chmi.view.action.PasteAddAction#getComplexModelObjectsInClipboard(Class)
	 */
	@SuppressWarnings("unchecked")
	protected T[] getComplexModelObjectsInClipboard() {
		// This cast holds only when the array stored in the clipboard is compatible with T[] at
		// runtime.
		return (T[]) ChmiClipboard.getFromClipboard();
	}

	/**
	 * Builds an array typed with the real type of the element objects from the clipboard.
	 * <b>It copies the elements into a new array</b>
	 * It can be useful to perform type casting, otherwise the
	 * getComplexModelObjectsInClipboard() method without argument can be used
	 *
	 * @see selveria.cfmu.chmi.view.action.PasteAddAction#getComplexModelObjectsInClipboard()
	 * @param clazz the class of the real element objects
	 * @return an array of the given class holding the elements present in the clipboard
	 */
	protected T[] getComplexModelObjectsInClipboard(Class<T> clazz) {
		ComplexModelObject[] array = ChmiClipboard.getFromClipboard();
		@SuppressWarnings({ "unchecked" })
		T[] newArray = (T[])Array.newInstance(clazz, array.length);
		IntStream.range(0, array.length).forEach(i -> newArray[i] = (T) array[i]);
		return newArray;
	}

	/**
	 * Returns the list of allowed flavours
	 * @return the list of allowed classes
	 */
	protected abstract List<Class<? extends ComplexModelObject>> getAllowedFlavours();

	@Override
	public boolean isEnabled() {
		// Unlike Paste, this needs no selection or existing rows, because it only appends.
		return getTableModel().isEditable() &&
			areFlavoursPasteable(getAllowedFlavours());
	}

	@Override
	public void setEnabled(boolean newValue) {
		// Flavours are checked again, so the action cannot be turned on while the clipboard holds
		// a type that does not fit.
		super.setEnabled(newValue && areFlavoursPasteable(getAllowedFlavours()));
	}
}
