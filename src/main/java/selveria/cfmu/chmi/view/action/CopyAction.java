package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.view.ChmiClipboard;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Defines an action which copy objects from a table into the clipboard
 *
 *
 * @param <T>
 * 
 * @see selveria.cfmu.chmi.view.ChmiClipboard
 */
public class CopyAction<T extends ComplexModelObject> extends TableEditionAction<T> {

	private static final long serialVersionUID = -7323926554816702930L;

	public CopyAction(ChmiSortableTableModel<T> tableModel,
		TableActionListener<T> listener) {
		super(tableModel, listener);
		putValue(SHORT_DESCRIPTION, "Copy " + getFlavourVisualName() + " (Ctrl+Alt+C)");
		putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_copy_16.gif"));
		putValue(NAME, "Copy " + getFlavourVisualName());
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void doActionPerformed(ActionEvent e) {

		// The indices are visible rows, and the objects are looked up through the view so that
		// sorting is respected.
		int[] indices = getTableModel().getTable().getSelectedRows();

		List<T> selectedElements = new ArrayList<T>();

		for (int index : indices) {
			// Copies are placed in the clipboard, so editing the table later does not change what
			// is pasted.
			T itemToCopy = (T) (getTableModel().getObjectAtVisibleRow(index).copy());
			processItemToCopy(itemToCopy);
			selectedElements.add(itemToCopy);
		}

		ComplexModelObject[] selectedArray = new ComplexModelObject[selectedElements.size()];
		selectedElements.toArray(selectedArray);

		// The clipboard holds both the objects and a tab-separated text form, one line per row.
		ChmiClipboard.addToClipboard(selectedArray, getStringifiedVersion(selectedArray));

		fireElementsCopied(selectedArray);
	}

	/**
	 * Lets the chance for overriding class to process the item introduced in the
	 * clipboard. Does nothing by default
	 * @param item the item that has been copied
	 */
	protected void processItemToCopy(T item) {}

	private String getStringifiedVersion(ComplexModelObject[] elements) {

		String rowCopiedAsString = "";

		for (int i = 0; i < elements.length; i++) {
			// Each copied object is looked up again by its visible row, so this relies on the copy
			// matching its source; if the lookup fails, the row index it gets may not be usable.
			rowCopiedAsString += getTableModel().rowAsString (
				((ChmiSortableTableModel<ComplexModelObject>) getTableModel()).getVisibleRowIndexOfObject(elements[i]),
				"\t",
				false);
			rowCopiedAsString +="\n";
		}
		return rowCopiedAsString;
	}

	/**
	 * Returns the name of the type of objects presents into the table
	 * @return the name of the type of objects presents into the table
	 */
	protected String getFlavourVisualName() {
		// An empty name leaves the labels as "Copy " followed by a trailing space.
		return "";
	}
}
