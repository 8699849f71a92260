/*
 * Flat sortable table model over TestDataNode rows that reuses the tree model's column
 * configurators, so both demo tables show the same four columns.
 */
package selveria.cfmu.chmi.view.treetable.test;

import selveria.cfmu.chmi.view.ChmiSortableTableModel;

import javax.swing.JTable;

public class TestTableModel extends ChmiSortableTableModel<TestDataNode>
{
    private static final long serialVersionUID = 2816860144804942088L;

    public TestTableModel( JTable table)
    {
        super(TestTreeTableModel.getConfigurators(), table);
    }

    @Override
    protected <F> F getValueAt(TestDataNode node, int column, Class<F> columnClass) {
        // Column indices follow the configurator order; any index outside 0 to 3 yields null.
        switch( column )
        {
            case 0 : return (F) node.getName();
            case 1 : return (F) node.getCapital();
            case 2 : return (F) node.getArea();
            case 3 : return (F) node.isBig();
        }
        return null;
    }
}
