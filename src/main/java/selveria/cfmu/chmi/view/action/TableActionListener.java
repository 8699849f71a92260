/*
 * Callback through which table editing actions report a content change or a copy.
 */
package selveria.cfmu.chmi.view.action;

import selveria.cfmu.chmi.view.ChmiSortableTableModel;

public interface TableActionListener<T> {
	void tableChanged(ChmiSortableTableModel<T> newTableModel);
	void elementsCopied();
}
