// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env.rs.trees): the operator that joins the conditions of a group.
package selveria.cfmu.cua.domain.env.rs.trees;

public enum ConditionOperator {
  AND,
  OR,
  NOT
}
