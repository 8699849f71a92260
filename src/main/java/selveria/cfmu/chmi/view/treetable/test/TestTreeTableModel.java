/*
 * Tree table model over TestDataNode. It defines the four column configurators, which
 * TestTableModel also uses, and walks each node's child list to answer child and count queries. It
 * reads the top-level flag of a visible row and maps column indices to node getters.
 */
package selveria.cfmu.chmi.view.treetable.test;

import selveria.cfmu.chmi.util.BooleanComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.treetable.AbstractTreeTableModel;

import javax.swing.JTable;

/**
 * Just for testing convenience.
 *
 */
public class TestTreeTableModel extends AbstractTreeTableModel<TestDataNode>
{
    private static final long serialVersionUID = -6967023763231315501L;

    public TestTreeTableModel(JTable table)
	{
        super(getConfigurators(), table);
    }

    /**
     * Builds a new array on every call. The column order here must match the switch in getValueAt
     * in both models, so the column labelled ID shows the node name.
     */
    public static TableColumnConfigurator[] getConfigurators()
    {
        return new TableColumnConfigurator[]
        {
                new TableColumnConfigurator<String>("ID", String.class, new StringComparator(), null, null, null),
                new TableColumnConfigurator<String>("String", String.class, new StringComparator(), null, null, null),
                new TableColumnConfigurator<Integer>("Integer",Integer.class, new IntegerComparator(), null, null, null),
                new TableColumnConfigurator<Boolean>("Boolean", Boolean.class, new BooleanComparator(), null, null, null)
        };
    }

    protected Object doGetChild(Object parent, int index) {
        // The index has to lie within the parent's child list, otherwise the list's get throws.
        return ((TestDataNode) parent).getChildren().get( index );
    }

    protected int doGetChildCount(Object parent) {
        // Returns 0 for leaves because the node constructor turns a null child list into an empty
        // list.
        return ((TestDataNode) parent).getChildren().size();
    }

    /**
     * The row is a visible-row index, resolved through getVisibleContent before the flag is read.
     */
    protected boolean isTopLevel(int row) {
        return getVisibleContent( row ).isTopLevel();
    }

    @Override
    protected <F> F getValueAt(TestDataNode node, int column, Class<F> columnClass) {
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
