/*
 * Builds and edits a condition tree through its panels and checks both the text the tree model
 * produces and its validation messages. A small tree model prints group conditions through its
 * group logic and leaves by their names. It gives groups a group panel and gives each leaf a plain
 * panel holding only a remove button. The test switches the nested group's operator to OR and then
 * NOT, and removes a leaf with its remove button. After each change it validates the tree, taking
 * each expected message out of a shared list.
 */
package selveria.cfmu.chmi.view.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.cua.domain.env.rs.trees.Condition;
import selveria.cfmu.cua.domain.env.rs.trees.GroupCondition;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TreeGroupPanelTest {

    /** A named leaf condition. */
    static class Named extends Condition {
        /**
         * The leaf's text in the model's output.
         */
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    private final AbstractGenericChmiTreeModel model = new AbstractGenericChmiTreeModel() {
        @Override
        protected void appendText(Condition condition, StringBuilder sb) {
            // Groups are written through the model's group formatting, which puts brackets around
            // the nested group; any other condition is a Named leaf.
            if (asGroup(condition) != null) {
                appendConditionGroup(asGroup(condition), sb);
            } else {
                sb.append(((Named) condition).name);
            }
        }

        @Override
        protected void print(IPrintService printService, Condition condition, int indent) {
        }

        @Override
        protected TreePanel<? extends Condition> doCreatePanel(Condition condition, int level, boolean booleanMode) {
            if (asGroup(condition) != null) {
                return new TreeGroupPanel<Condition, GroupCondition>(asGroup(condition), level, this, booleanMode);
            }
            // The leaf panel only adds its remove button, which is how a leaf is removed through
            // the UI.
            return new TreePanel<Condition>(condition, level) {
                private static final long serialVersionUID = 1L;

                {
                    add(removeButton);
                }

                public JComponent getFirstFocusableComponent() {
                    return null;
                }
            };
        }
    };

    /**
     * Each expected message is removed as it is checked, so an empty list at the end means no
     * unexpected messages.
     */
    private final List<String> messages = new ArrayList<>();

    @Test
    void editsGroupsAndChecksThem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // With no tree at all, validation fails with the "at least one condition" message.
            assertFalse(model.validate(null, messages::add, true));
            assertEquals("At least one condition must be specified.", messages.remove(0));

            GroupCondition root = model.createGroupCondition();
            model.addCondition(root, new Named("A"));
            // A group with one condition is invalid for AND and OR.
            assertFalse(model.validate(root, messages::add, true));
            assertEquals("'AND' and 'OR' condition groups should have at least 2 conditions. ", messages.remove(0));

            GroupCondition sub = model.createGroupCondition();
            model.addCondition(sub, new Named("B"));
            model.addCondition(sub, new Named("C"));
            // The nested group gets B and C before it is added to the root, giving A AND (B AND
            // C).
            model.addCondition(root, sub);
            // The panel is created for the whole tree and has to be initialised before its buttons
            // are searched.
            TreePanel<?> panel = model.createPanel(root, 0, false);
            panel.initialise();

            // The second operator panel belongs to the nested group.
            List<OperatorPanel> operatorPanels = findAll(panel, OperatorPanel.class);
            // Only the nested group changes to OR, and the root stays AND.
            button(operatorPanels.get(1), "OR").doClick();
            assertEquals("A AND (B OR C)", model.getText(root));
            assertTrue(model.validate(root, messages::add, true));

            // NOT needs exactly one condition, and the nested group still holds two.
            button(operatorPanels.get(1), "NOT").doClick();
            assertFalse(model.validate(root, messages::add, true));
            assertEquals("'NOT' Condition groups should have exactly 1 condition. ", messages.remove(0));

            // Removes C: its remove button is the last one.
            List<RemoveButton> removeButtons = findAll(panel, RemoveButton.class);
            removeButtons.get(removeButtons.size() - 1).doClick();
            // With C removed, NOT holds only B, and the tree is valid again.
            assertEquals("A AND (NOT B)", model.getText(root));
            assertTrue(model.validate(root, messages::add, true));
            assertTrue(messages.isEmpty());
        });
    }

    /**
     * Matches buttons by component name, not by their label.
     */
    private static AbstractButton button(Container container, String name) {
        for (AbstractButton button : findAll(container, AbstractButton.class)) {
            if (name.equals(button.getName())) {
                return button;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /**
     * Collects matches in depth-first pre-order and also searches inside matching containers,
     * which is the order the index-based picks in the test rely on.
     */
    private static <C> List<C> findAll(Container container, Class<C> type) {
        List<C> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }
}
