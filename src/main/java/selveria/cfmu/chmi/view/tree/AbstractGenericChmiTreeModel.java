/*
 * Binds the tree model to the Condition and GroupCondition domain classes. Operators are
 * translated one to one between Operator and ConditionOperator, and child edits go through the
 * group's getConditions list. Menu entries come from two name maps set through setAvailableItems:
 * one for the root level and one for nested groups.
 */
package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.cua.domain.env.rs.trees.Condition;
import selveria.cfmu.cua.domain.env.rs.trees.ConditionOperator;
import selveria.cfmu.cua.domain.env.rs.trees.GroupCondition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractGenericChmiTreeModel extends AbstractChmiTreeModel<Condition, GroupCondition>
  implements GenericChmiTreeModel {

  private Map<String, String[]> rootItemIds = new LinkedHashMap<>();
  private Map<String, String[]> nonRootItemIds = new LinkedHashMap<>();

  @Override
  public void setAvailableItems(Map<String, String[]> rootItemIds, Map<String, String[]> nonRootItemIds) {
    // Both maps are cleared before copying, so each call replaces the previous entries; copying
    // into LinkedHashMaps keeps the caller's order for the menu and is unaffected by later changes
    // to the caller's maps.
    this.rootItemIds.clear();
    this.nonRootItemIds.clear();
    this.rootItemIds.putAll(rootItemIds);
    this.nonRootItemIds.putAll(nonRootItemIds);
  }

  @Override
  protected Map<String, String[]> getMenuItemNames(boolean root) {
    return root ? rootItemIds : nonRootItemIds;
  }

  @Override
  public void setOperator(GroupCondition conditionGroup, Operator operator) {
    switch (operator) {
      case AND:
        conditionGroup.setOperator(ConditionOperator.AND);
        break;
      case NOT:
        conditionGroup.setOperator(ConditionOperator.NOT);
        break;
      case OR:
        conditionGroup.setOperator(ConditionOperator.OR);
        break;
    }
  }

  @Override
  public Operator getOperator(GroupCondition conditionGroup) {
    switch (conditionGroup.getOperator()) {
      case AND:
        return Operator.AND;
      case NOT:
        return Operator.NOT;
      case OR:
        return Operator.OR;
    }
    // Reached only when the domain operator matches none of the three cases.
    throw new IllegalArgumentException();
  }

  @Override
  public List<Condition> getChildren(GroupCondition conditionGroup) {
    return conditionGroup.getConditions();
  }

  @Override
  public void addCondition(GroupCondition conditionGroup, Condition condition) {
    conditionGroup.getConditions().add(condition);
  }

  @Override
  public boolean removeCondition(GroupCondition conditionGroup, Condition condition) {
    // Removal uses the list's equality and returns false when the condition is not present.
    return conditionGroup.getConditions().remove(condition);
  }

  @Override
  public GroupCondition createGroupCondition() {
    GroupCondition group = new GroupCondition();
    group.setConditions(new ArrayList<>());
    // New groups start as AND with an empty list, which validation rejects until at least two
    // conditions are added.
    group.setOperator(ConditionOperator.AND);
    return group;
  }

  @Override
  public GroupCondition asGroup(Condition condition) {
    if(condition instanceof GroupCondition) {
      return (GroupCondition) condition;
    }
    return null;
  }
  
 }
