// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env.rs.trees): a condition that joins its child conditions with an operator.
package selveria.cfmu.cua.domain.env.rs.trees;

import java.util.List;

public class GroupCondition extends Condition {
  private List<Condition> conditions;
  private ConditionOperator operator;

  public GroupCondition() {
  }

  public List<Condition> getConditions() {
    return conditions;
  }

  public void setConditions(List<Condition> conditions) {
    this.conditions = conditions;
  }

  public ConditionOperator getOperator() {
    return operator;
  }

  public void setOperator(ConditionOperator operator) {
    this.operator = operator;
  }
}
