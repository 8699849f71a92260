package selveria.cfmu.chmi.view;

import java.util.List;

/**
 * Filter used while selecting rows in a {@link MultiStringTableModel}
 */
public interface IRowSelectionFilter<O> {

    /**
     * @param selectedRow a row selected at mouse event
     * @param previousSelections previous selections within the same action
     * @return true if it is possible to select and add
     */
    public boolean isSelectable(final O selectedRow, final List<O> previousSelections);
}
