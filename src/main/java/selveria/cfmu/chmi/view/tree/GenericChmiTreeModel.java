package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.cua.domain.env.rs.trees.Condition;
import selveria.cfmu.cua.domain.env.rs.trees.GroupCondition;

import java.util.Map;

/**
 * A tree model over the rule conditions of the domain whose add menu is given from outside.
 */
public interface GenericChmiTreeModel extends ChmiTreeModel<Condition, GroupCondition> {

    /**
     * Sets the items of the add menus, for the root group and for the other groups. Each map goes
     * from a submenu name (null for items directly in the menu) to the item names.
     */
    void setAvailableItems(Map<String, String[]> rootItemIds, Map<String, String[]> nonRootItemIds);
}
