/*
 * Builds a horizontal default divider pane with two labels on the event thread, clicks its flat
 * button twice and checks the divider state and which label stays in the pane after each click.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChmiDividerTest {

    @Test
    void dividerButtonHidesAndRestoresTheDefaultSide() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLabel query = new JLabel("query");
            JLabel reply = new JLabel("reply");
            ChmiDefaultDividerPane pane = new ChmiDefaultDividerPane(ChmiDividerPane.Orientation.HORIZONTAL, query, reply);
            ChmiFlatButton button = find(pane, ChmiFlatButton.class);
            // The button is found by type and carries a fixed component name.
            assertEquals("DividerPaneButton", button.getName());

            button.doClick();
            // The first click collapses the pane and removes query, the first component, while
            // reply stays.
            assertEquals(ChmiDividerPane.State.COLLAPSED, ((ChmiDivider) pane.getDivider()).getDividerState());
            assertFalse(contains(pane, query));
            assertTrue(contains(pane, reply));

            button.doClick();
            assertEquals(ChmiDividerPane.State.EXPANDED, ((ChmiDivider) pane.getDivider()).getDividerState());
            assertTrue(contains(pane, query));
        });
    }

    /**
     * A component counts only if it lies inside the container and still has a parent, so a removed
     * label is not counted.
     */
    private static boolean contains(Container container, Component component) {
        return SwingUtilities.isDescendingFrom(component, container) && component.getParent() != null;
    }
}
