/*
 * Tree table for proposed routes that sets a preferred width for each of the 18 columns once the
 * model is installed. The tree column is wide, and the others range from 30 to 80 pixels.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.view.treetable.AbstractTreeTableModel;
import selveria.cfmu.chmi.view.treetable.TreeTableTable;

/**
 * Table for the proposed routes results tree.
 */
public class ProposedRoutesTable extends TreeTableTable<ProposedRoutesResult>
{

    private static final long serialVersionUID = 6355981043593255379L;

    public ProposedRoutesTable()
    {
        super(true);
    }

    @Override
    public void setTreeTableModel(final AbstractTreeTableModel<ProposedRoutesResult> abstractTreeTableModel)
    {
        super.setTreeTableModel(abstractTreeTableModel);
        // The widths can be applied only after super installs the model and its columns. Indices 0
        // to 17 assume at least 18 columns, and the column model throws for any index beyond that.
        getColumnModel().getColumn(0).setPreferredWidth(200);
        getColumnModel().getColumn(1).setPreferredWidth(30);
        getColumnModel().getColumn(2).setPreferredWidth(30);
        getColumnModel().getColumn(3).setPreferredWidth(80);
        getColumnModel().getColumn(4).setPreferredWidth(80);
        getColumnModel().getColumn(5).setPreferredWidth(40);
        getColumnModel().getColumn(6).setPreferredWidth(40);
        getColumnModel().getColumn(7).setPreferredWidth(40);
        getColumnModel().getColumn(8).setPreferredWidth(40);
        getColumnModel().getColumn(9).setPreferredWidth(40);
        getColumnModel().getColumn(10).setPreferredWidth(40);
        getColumnModel().getColumn(11).setPreferredWidth(40);
        getColumnModel().getColumn(12).setPreferredWidth(40);
        getColumnModel().getColumn(13).setPreferredWidth(40);
        getColumnModel().getColumn(14).setPreferredWidth(40);
        getColumnModel().getColumn(15).setPreferredWidth(80);
        getColumnModel().getColumn(16).setPreferredWidth(30);
        getColumnModel().getColumn(17).setPreferredWidth(40);
    }

}
