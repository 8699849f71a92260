/*
 * Shows ChmiDataRelease rows in a sortable, read-only table of seven columns. getConfigurators
 * fixes each column's title, value class and comparator by array index. getValueAt answers for the
 * same index from the release's kind, its MDR and its PRV, and setValueAt drops edits. Adding or
 * moving a column means changing the array and the switch together.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.domain.env.DataReleaseKindHelper;
import selveria.cfmu.chmi.domain.env.DataReleaseTypeHelper;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StringComparator;

import javax.swing.JTable;

/**
 * Read-only table of ENV data releases; column order here must match the switch in getValueAt.
 */
public class DrListTableModel extends ChmiSortableTableModel<ChmiDataRelease>
{
	private static final long serialVersionUID = -2718263418045317723L;

	public DrListTableModel(JTable table)
	{
		super(getConfigurators(), table);
	}

	private static TableColumnConfigurator<?>[] getConfigurators()
	{
		// The array index is the column number that getValueAt switches on, from Type at 0 to Id
		// at 6. The last three arguments are null where DefaultTableColumnConfigurator passes a
		// renderer, an editor and a filter.
		final TableColumnConfigurator<?>[] configurators = {
				new TableColumnConfigurator<String>("Type", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("Release Level", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("AIRAC Number", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<Integer>("NM Cycle", Integer.class, new IntegerComparator(), null,null,null),
				new TableColumnConfigurator<Integer>("Release Sequence", Integer.class, new IntegerComparator(), null,null,null),
				new TableColumnConfigurator<Integer>("Prevalidation Sequence", Integer.class, new IntegerComparator(), null,null,null),
				new TableColumnConfigurator<String>("Id", String.class, new StringComparator(), null,null,null),
		};
		return configurators;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <F> F getValueAt(ChmiDataRelease rowObject, int column, Class<F> columnClass)
	{
		// Each case casts to F unchecked, so its value must match the class declared for that
		// column: String for 0, 1, 2 and 6, Integer for 3, 4 and 5.
		switch (column)
		{
		case 0:
			return (F) DataReleaseKindHelper.getDescription(rowObject.getKind());
		case 1:
			return (F) DataReleaseTypeHelper.getDescription(rowObject.getMdr().getReleaseStatus());
		case 2:
			return (F) ChmiDataRelease.getDerivedAiracCycleNumber(rowObject);
		case 3:
			return (F) Integer.valueOf(rowObject.getMdr().getReleaseId().getAiracCycleNumber());
		case 4:
			return (F) Integer.valueOf(rowObject.getMdr().getReleaseId().getReleaseSequenceNumber());
		case 5:
			// empty for a release that is no prevalidation release
			return rowObject.getPrv() == null ? null : (F) Integer.valueOf(rowObject.getPrv().getPrevalidationSequenceNumber());
		case 6:
			return (F) rowObject.getMdr().getDrId();
		default:
			// Any column outside 0 to 6 fails here.
			throw new IndexOutOfBoundsException(Integer.toString(column));
		}
	}

	@Override
	protected <F> void setValueAt(ChmiDataRelease rowObject, F aValue, int column)
	{
		// not editable
	}
}
