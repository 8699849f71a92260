/*
 * Undo manager that marks each edit as refreshing or not, in a list kept at the same indices as
 * the inherited edits vector. When it picks the edit to undo or redo, it skips both insignificant
 * edits and edits marked refreshing.
 */
package selveria.cfmu.chmi.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class UndoManagerExt extends UndoManager {

	private static final long serialVersionUID = 6018755827700254004L;

	private List<Boolean> refreshingList = new ArrayList<Boolean>();

	/**
	 * Adds an undoable edit. It is assumed that the last added <code>UndoableEdit</code>
	 * does supports the undo/redo methods. So everything that has no effect when it comes
	 * to undo/redo should be updated before this UndoableEdit.
	 */
	public void addEdit(final UndoableEdit edit, final boolean refreshing) {
		super.addEdit(edit);
		// A negative index means the edit is not in the vector, so no flag is stored.
		final int lastEditIndex = edits.indexOf(edit);
		if (lastEditIndex < 0) {
			return;
		}
		// An existing slot is overwritten, otherwise the flag is appended, so flag i stays paired
		// with edit i.
		if (lastEditIndex < refreshingList.size()) {
			refreshingList.set(lastEditIndex, refreshing);
		} else {
			refreshingList.add(Boolean.valueOf(refreshing));
		}
	}

	@Override
	protected void trimEdits(final int from, final int to) {
		super.trimEdits(from, to);
		// Removes from the top index down, so earlier removals do not shift the indices still to
		// be removed; trimming 2..4 removes 4, then 3, then 2.
		for (int i = to; i >= from; i--) {
			if (i < refreshingList.size()) {
				refreshingList.remove(i);
			}
		}
	}

	@Override
	protected UndoableEdit editToBeUndone() {
		final UndoableEdit lastEdit = super.editToBeUndone();
		if (lastEdit == null) {
			return null;
		} else {
			// Scans backwards from the base class's choice, which is included, to the first
			// significant edit that is not marked refreshing.
			int i = edits.indexOf(lastEdit) + 1;
			while (i > 0) {
				i--;
				final UndoableEdit edit = edits.elementAt(i);
				if (edit.isSignificant() && !refreshingList.get(i).booleanValue()) {
					return edit;
				}
			}
		}
		return null;
	}

	@Override
	protected UndoableEdit editToBeRedone() {
		final UndoableEdit nextEdit = super.editToBeRedone();
		if (nextEdit == null) {
			return null;
		} else {
			int count = edits.size();
			// Scans forward from the base class's choice; i is incremented before the flag lookup,
			// hence i - 1.
			int i = edits.indexOf(nextEdit);
			while (i < count) {
				final UndoableEdit edit = edits.elementAt(i++);
				if (edit.isSignificant() && !refreshingList.get(i - 1).booleanValue()) {
					return edit;
				}
			}
		}
		return null;
	}
}
