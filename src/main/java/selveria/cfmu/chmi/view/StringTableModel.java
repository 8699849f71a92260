/*
 * Table model that shows plain strings in a single column under the given title; each cell value
 * is the row string itself, cast to the requested column class.
 */
package selveria.cfmu.chmi.view;

import javax.swing.JTable;

public class StringTableModel extends MultiStringTableModel<String> {

	private static final long serialVersionUID = 904328898953354179L;

	public StringTableModel(final String title, final JTable table, final boolean sortable) {
		super(new String[] { title }, table, sortable);
	}

	@Override
	protected <F> F getValueAt(final String rowObject, final int column, final Class<F> columnClass) {
		return columnClass.cast(rowObject);
	}

}
