/*
 * Adapts a list of MessageSummary rows to a sortable table of seven text columns. The static
 * column configurators are built first and handed with the JTable to the superclass constructor.
 * The superclass then calls getValueAt with a column index, and the index picks a field of the
 * row. The table is read-only.
 */
package selveria.cfmu.chmi.view.associatedFlightPlan;

import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

import javax.swing.JTable;

public class AssociatedFlightPlanListTableModel extends ChmiSortableTableModel<MessageSummary>
{
	private static final long serialVersionUID = 4342455492701567742L;

	public AssociatedFlightPlanListTableModel(JTable table)
	{
		super(getConfigurators(), table);
	}

	@SuppressWarnings("rawtypes")
	private static TableColumnConfigurator<?>[] getConfigurators()
	{
		// The order of this array fixes the column indexes: the column at position 0 here is
		// served by case 0 in getValueAt, position 1 by case 1, and so on. Reordering or adding a
		// column means changing both places together.
		final TableColumnConfigurator<?>[] configurators = {
				new TableColumnConfigurator<String>("IFplId", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("Arcid", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("Adep", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("Ades", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("Eobt", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("Eobd", String.class, new StringComparator(), null,null,null),
				new TableColumnConfigurator<String>("Originator", String.class, new StringComparator(), null,null,null),
		};
		return configurators;
	}

	/**
	 * The (F) casts are unchecked because generics are erased, so a wrong column class would not
	 * fail here but only where the caller uses the value.
	 */
	@Override
	protected <F> F getValueAt(MessageSummary rowObject, int column, @SuppressWarnings("unused") Class<F> columnClass)
	{
		switch (column)
		{
		case 0:
			return (F) rowObject.getIFplId();
		case 1:
			return (F) rowObject.getKeys().getAircId();
		case 2:
			return (F) rowObject.getKeys().getAdep();
		case 3:
			return (F) rowObject.getKeys().getAdes();
		case 4:
			return (F) rowObject.getKeys().getEobt();
		case 5:
			return (F) rowObject.getKeys().getEobd();
		case 6:
			// If the originator or its address is null, the cell gets "" instead of null, so a row
			// with no originator shows an empty cell.
			return rowObject.getOriginator() == null || rowObject.getOriginator().getOriginatorAddress() == null ? (F) "" : (F)rowObject.getOriginator().getOriginatorAddress();
		default:
			// Any index outside 0 to 6 is rejected here, for example column 7 after a new
			// configurator was added without a matching case.
			throw new IndexOutOfBoundsException(Integer.toString(column));
		}
	}

	/**
	 * Edits are ignored, so the row object never changes through the table.
	 */
	@Override
	protected <F> void setValueAt(@SuppressWarnings("unused") MessageSummary rowObject, @SuppressWarnings("unused") F aValue, @SuppressWarnings("unused") int column)
	{
		// not editable
	}
}
