package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.chmi.printing.IPrintService;

import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPopupMenu;

/**
 * The model behind a condition tree editor: conditions of type C, some of which are groups (G)
 * combining their children with an {@link Operator}. The editor ({@link TreeGroupPanel}) reads
 * and changes the conditions only through this model.
 *
 * @param <C> the condition type
 * @param <G> the group condition type
 */
public interface ChmiTreeModel<C, G extends C> {

    /**
     * @return the condition as a group, or null when it is not a group
     */
    G asGroup(C condition);

    /** @return a new, empty group */
    G createGroupCondition();

    /**
     * The conditions the group combines.
     */
    List<C> getChildren(G group);

    /**
     * G extends C, so a group can itself be added as a child of another group.
     */
    void addCondition(G group, C condition);

    /**
     * @return false when the condition is not a child of the group
     */
    boolean removeCondition(G group, C condition);

    /**
     * The operator with which the group combines its children.
     */
    Operator getOperator(G group);

    void setOperator(G group, Operator operator);

    /** @return whether conditions may be added in the editor */
    boolean canAdd();

    /** @return whether conditions may be removed in the editor */
    boolean canRemove();

    /**
     * Builds the menu of the conditions that can be added.
     *
     * @param root whether the menu is for the root group
     * @param panelConsumer receives the condition chosen
     */
    JPopupMenu createMenu(boolean root, Consumer<C> panelConsumer);

    /**
     * @param level the depth of the condition, 0 for the root
     * @param booleanMode whether the editor shows the boolean (plain or negated) form
     * @return the panel editing the condition
     */
    TreePanel<? extends C> createPanel(C condition, int level, boolean booleanMode);

    /** @return the boolean-mode settings, or null when the model has no boolean mode */
    ChmiTreeBooleanModel<C> getBooleanModel();

    /** @return the condition as text, e.g. "A AND (B OR C)" */
    String getText(C condition);

    /**
     * Prints the condition through the given print service.
     */
    void print(IPrintService printService, C condition);

    /**
     * Checks the condition; each problem found is given to the handler, when there is one.
     *
     * @param deepValidation whether the children of groups are checked too
     * @return true when the condition is valid
     */
    boolean validate(C condition, Consumer<String> errorMessageHandler, boolean deepValidation);
}
