package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This renderer will replace the default header DefaultRenderer on a sortable
 * table and take care of changing arrows orientation depending on the table
 * sort order.
 */
public class ChmiSortableTableHeaderRenderer extends JLabel implements
        TableCellRenderer {

	private static final long serialVersionUID = -7325100432440850315L;

	/**
	 * Constructor for renderer.
	 */
	public ChmiSortableTableHeaderRenderer() {
		setHorizontalTextPosition(JLabel.RIGHT);
	}

	public Component getTableCellRendererComponent(JTable pTable,
			Object pValue, boolean pIsSelected, boolean pHasFocus, int pRow,
			int pColumn) {

		// A renderer instance is shared by all header cells, so every property is set again on
		// each call; otherwise settings would leak from one column to the next.
		setBorder(UIManager.getBorder("TableHeader.cellBorder")); //$NON-NLS-1$
		setText((pValue == null) ? "" : pValue.toString()); //$NON-NLS-1$
		setForeground(pTable.getTableHeader().getForeground());

		TableModel tableModel = pTable.getModel();
		if (tableModel instanceof ChmiSortableTableModel<?>) {

			ChmiSortableTableModel<?> sortedModel = (ChmiSortableTableModel<?>) tableModel;
			// Must take into account specific view column order .
			int column = pTable.convertColumnIndexToModel(pColumn);
			// Arrow direction: 1 for decreasing, 2 for increasing
			switch (sortedModel.getSortingOrder(column)) {
			case DEC:
				// The rank is passed to the arrow icon so that multi-column sorts can show the
				// priority of each column.
				setIcon(new SortArrowIcon(1, sortedModel
				        .getSortingRank(column)));
				break;
			case INC:
				setIcon(new SortArrowIcon(2, sortedModel
				        .getSortingRank(column)));
				break;
			case NONE:
				setIcon(null);
				break;
			}

			// The tooltip is looked up with the model index, like the sorting and filter
			// lookups.
			String tooltipText = sortedModel.getHeaderTooltip(column);
			setToolTipText(tooltipText);

			if (sortedModel.isColumnFiltered(column)) {
				setFont(pTable.getTableHeader().getFont().deriveFont(Font.ITALIC));
				setBackground(PreferenceService.getValue(CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR));
				setOpaque(true);
			} else {
				setFont(pTable.getTableHeader().getFont());
				// The label is made non-opaque again, so a background left over from a filtered
				// column does not show on this one.
				setOpaque(false);
			}
		} else {
			// Not a sortable model: no sort arrow
			setIcon(null);
		}
		return this;

	}
}
