package selveria.cfmu.chmi.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;

/**
 * A SelectionModel that selects object according to a
 * lookup model.<br/>
 * It is based on a table model.<br/>
 * Selection behaviour is defined by a IRowSelectionFilter.<br/>
 */
public class ChmiFilterableSelectionModel<O> extends DefaultListSelectionModel {
	
	private static final long serialVersionUID = 4885458132916030539L;

	/**
	 * The filter decides each row separately, given the objects already selected; it is only
	 * called during range checks.
	 */
	private final IRowSelectionFilter<O> filter;
	
	private final ChmiSortableTableModel<O> tableModel;
	
	/**
	 * This list is a scratch buffer filled before a check and cleared in every finally block, so
	 * it is empty between calls.
	 */
	private final List<O> alreadySelected;

	/**
	 * Create a new <code>FilterableSelectionModel</code>
	 * based on <code>tableModel</code> and <code>filter</code>.
	 * @param tableModel the tableModel to set
	 * @param filter the filter to set
	 */
	public ChmiFilterableSelectionModel(ChmiSortableTableModel<O> tableModel, IRowSelectionFilter<O> filter) {
		this.tableModel = tableModel;
		this.filter = filter;
		this.alreadySelected = new ArrayList<O>();
	}

	/* Overriden
	 * @see javax.swing.DefaultListSelectionModel#addSelectionInterval(int, int)
	 */
	public void addSelectionInterval(int index0, int index1) {
	    try {
	        fillWithSelectedItems();
	        if (allItemsSelectable(index0, index1))
	            super.addSelectionInterval(index0, index1);
	    } finally {
	        alreadySelected.clear();
	    }
	}

	/* Overriden
	 * @see javax.swing.DefaultListSelectionModel#insertIndexInterval(int, int, boolean)
	 */
	public void insertIndexInterval(int index, int length, boolean before) {
	    try {
	        if (isSelectedIndex(index)) {
	            fillWithSelectedItems();
	            // This checks the rows that will sit next to the index. For example, index 5,
	            // length 2 and before=true check rows 3 to 4; before=false checks rows 6 to 7.
	            // With before=true the range is cut off at row zero.
	            if ((before && index == 0) || allItemsSelectable(((before)? Math.max(0, index - length) : index + 1), ((before)? index - 1 : index + length)))
	                super.insertIndexInterval(index, length, before);
	        } else
	            super.insertIndexInterval(index, length, before);
	    } finally {
	        alreadySelected.clear();
	    }
	}

	/* Overriden
	 * @see javax.swing.DefaultListSelectionModel#setSelectionInterval(int, int)
	 */
	public void setSelectionInterval(int index0, int index1) {
	    try {
	        // Negative indices skip the filter, so -1 calls, which Swing uses to clear the
	        // selection, still reach the superclass. Unlike addSelectionInterval, the filter here
	        // sees an empty list of already selected objects.
	        if (index0 > -1 && index1 > -1 && !allItemsSelectable(index0, index1))
	            return;
	        super.setSelectionInterval(index0, index1);
	    } finally {
	        alreadySelected.clear();
	    }
	}

	private void fillWithSelectedItems() {
		for (int index = 0; index < tableModel.getRowCount(); index++) {
			if (isSelectedIndex(index))
				alreadySelected.add(tableModel.getObjectAtVisibleRow(index));
		}
	}
	
	private boolean allItemsSelectable(int index0, int index1) {
		// The bounds may be given in either order, and both ends are checked.
		for (int index = Math.min(index0, index1); index <= Math.max(index0, index1); index++) {
			if (!filter.isSelectable(tableModel.getObjectAtVisibleRow(index), alreadySelected))
				return false;
		}
		return true;
	}
	
	
}
