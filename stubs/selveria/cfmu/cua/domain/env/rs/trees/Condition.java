// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env.rs.trees): a node of a condition tree.
package selveria.cfmu.cua.domain.env.rs.trees;

public class Condition {
}
