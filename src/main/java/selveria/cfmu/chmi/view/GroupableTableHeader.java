package selveria.cfmu.chmi.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header with a second row of titles above the column titles: each {@link ColumnGroup}
 * added gets one cell spanning its columns. Columns outside every group keep a header cell of the
 * full height. Columns cannot be dragged to another place, as that would split the groups.
 */
public class GroupableTableHeader extends JTableHeader {

    private static final long serialVersionUID = 4283290591358935834L;

    private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader(final TableColumnModel model) {
        super(model);
        setReorderingAllowed(false);
    }

    /**
     * Installs the group painting, also when the look and feel changes.
     */
    @Override
    public void updateUI() {
        // The JTableHeader constructor also calls this, before columnGroups is set, so installing
        // the UI must not read the groups.
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(final ColumnGroup group) {
        columnGroups.add(group);
        // The header height depends on the group titles, so the size is worked out again and the
        // header is repainted.
        resizeAndRepaint();
    }

    /**
     * @return the first group holding the column, or null when the column is in no group
     */
    public ColumnGroup getColumnGroup(final TableColumn column) {
        // A column in several groups belongs to the first group added. The later groups never span
        // it.
        for (final ColumnGroup group : columnGroups) {
            if (group.contains(column)) {
                return group;
            }
        }
        return null;
    }
}
