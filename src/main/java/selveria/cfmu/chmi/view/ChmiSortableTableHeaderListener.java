package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.util.SwingUtils;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Listener for setting the sorting order on a DefaultSortable Model when
 * the user clicks on a table header.
 */
public class ChmiSortableTableHeaderListener extends MouseAdapter {
	private final ChmiSortableTableModel<?> model;
	private final JPopupMenu menu = new JPopupMenu();
	private final JMenuItem clearSortingItem = new JMenuItem(
	        "Clear sorting"); //$NON-NLS-1$

	/**
	 * Constructor for CHMI SortableTableHeaderListener
	 * 
	 * @param model
	 *            for which the header will be listened
	 */
	public ChmiSortableTableHeaderListener(ChmiSortableTableModel<?> model) {
		if (model == null) {
			throw new IllegalArgumentException("Unexpected null model argument"); //$NON-NLS-1$
		}
		this.model = model;

		clearSortingItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				clearSorting();
			}

		});
		menu.add(clearSortingItem);
	}

	private void clearSorting() {
		model.clearSorting();
		model.getTable().getTableHeader().resizeAndRepaint();
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			showClearMenuIfSorted(evt);
		}

	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			showClearMenuIfSorted(evt);
		}
	}

	/**
	 * The popup is shown only when at least one column is sorted.
	 */
	private void showClearMenuIfSorted(MouseEvent evt) {
		// The clear menu is only shown when at least one column is sorted.
		evt.consume();
		// The loop does not stop after the first sorted column, so menu.show() is called once for
		// each sorted column.
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getSortingOrder(i) != ChmiSortableTableModel.SortingOrder.NONE) {
				SwingUtils.clearTooltips(menu);
				menu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
			return;
		}
		if (model.getTable().isEditing()) {
			// Any edit in progress is ended first, so that re-sorting does not move the rows under
			// an open cell editor.
			model.getTable().editingStopped(null);
		}
		// Column model must be used to translate
		// coordinates to correct column
		TableColumnModel columnModel = model.getTable()
				.getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(mouseEvent.getX());

		// Column must be model column for model to recognise it
		int column = model.getTable().convertColumnIndexToModel(
				viewColumn);
		boolean columnGroupClicked = false;
		JTableHeader tableHeader = model.getTable().getTableHeader();
		if (tableHeader instanceof GroupableTableHeader) {
			GroupableTableHeader grpTableHeader = (GroupableTableHeader) tableHeader;
			List<Rectangle> columnGroupBounds = ((GroupableTableHeaderUI) grpTableHeader
					.getUI()).getColumnGroupBounds();
			// A click on a column-group header band spans several columns, so it must not sort the
			// single column underneath it.
			for (Rectangle columnGroupRect : columnGroupBounds) {
				if (columnGroupRect.contains(mouseEvent.getX(), mouseEvent
						.getY())) {
					columnGroupClicked = true;
					break;
				}
			}
		}
		//Sort on and only on sortable columns. Ignore all other.
		if (column == -1 || !model.isSortable(column) || columnGroupClicked) {
			return;
		}

		if (mouseEvent.isShiftDown()) {
			// Multi-sort on shift down: the clicked column's order is
			// toggled without clearing the other sortings.

			switch (model.getSortingOrder(column)) {
			case DEC:
				model.setSorting(column, ChmiSortableTableModel.SortingOrder.INC);
				break;
			case INC:
				model.setSorting(column, ChmiSortableTableModel.SortingOrder.DEC);
				break;
			case NONE:
				model.setSorting(column, ChmiSortableTableModel.SortingOrder.INC);
				break;
			}
		} else {
			// not shift down => single sort
			// Also, if clicking a column and there are multiple sortings,
			// the multiple sortings are cleared.

			if (model.isSortedOnMultipleColumns()) {
				ChmiSortableTableModel.SortingOrder previousSortingOrder = model
				.getSortingOrder(column);
				model.clearSorting();
				model.setSorting(column, previousSortingOrder);
			} else {
				// A plain click on a single-sorted or unsorted table cycles the order: NONE to
				// INC, INC to DEC, DEC to INC. All other columns are cleared.
				switch (model.getSortingOrder(column)) {
				case DEC:
					model.clearSorting();
					model.setSorting(column, ChmiSortableTableModel.SortingOrder.INC);
					break;
				case INC:
					model.clearSorting();
					model.setSorting(column, ChmiSortableTableModel.SortingOrder.DEC);
					break;
				case NONE:
					model.clearSorting();
					model.setSorting(column, ChmiSortableTableModel.SortingOrder.INC);
					break;
				}
			}

		}
		// Force repaint
		model.getTable().getTableHeader().resizeAndRepaint();		
	}	
}
