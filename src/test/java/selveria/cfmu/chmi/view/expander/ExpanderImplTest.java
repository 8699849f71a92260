/*
 * Builds an expander over three labelled sections and checks how its containers are ordered and
 * collapsed. The configuration model reads and writes the test's ordering field, which maps each
 * view position to a component index. One test collapses a single section through its collapse
 * button. The other uses the "exclusive" button to collapse every other section and then restore
 * the earlier states. Sections are reached through the root's children by view position.
 */
package selveria.cfmu.chmi.view.expander;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ExpanderImplTest {

    private final JLabel[] labels = {new JLabel("A"), new JLabel("B"), new JLabel("C")};
    /**
     * Not final, because the configuration can replace it. {2, 0, 1} puts component 2 ("C") at
     * view position 0, then "A", then "B".
     */
    private Integer[] ordering = {2, 0, 1};

    private final ExpanderConfigurationModel configuration = new ExpanderConfigurationModel() {
        public Integer[] getOrdering() {
            return ordering;
        }

        public void setOrdering(Integer[] newOrdering) {
            ordering = newOrdering;
        }
    };

    @Test
    void sectionsFollowTheConfiguredOrderAndCollapse() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // All three sections start expanded.
            JComponent root = new ExpanderImpl(components(), new boolean[] {true, true, true}, configuration).getRoot();

            assertArrayEquals(new JLabel[] {labels[2], labels[0], labels[1]},
                    new JLabel[] {label(root, 0), label(root, 1), label(root, 2)});

            // View position 1 holds "A"; collapsing it leaves positions 0 and 2 expanded.
            find(container(root, 1), CollapseButton.class).doClick();
            assertExpanded(root, true, false, true);
        });
    }

    @Test
    void collapseAllOthersAndRestore() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // With no ordering the sections keep their given order, as the states {true, true,
            // false} seen after the restore show.
            ordering = null;
            JComponent root = new ExpanderImpl(components(), new boolean[] {true, true, false}, configuration).getRoot();

            ExclusiveAllButton exclusive = find(container(root, 1), ExclusiveAllButton.class);
            exclusive.doClick();
            // Only the clicked section stays expanded.
            assertExpanded(root, false, true, false);

            // A second click restores the states held before, so the third section stays
            // collapsed.
            exclusive.doClick();
            assertExpanded(root, true, true, false);
        });
    }

    /**
     * Each component wraps one label, uses the label text as its title and asks for a border and
     * no resizing.
     */
    private ExpanderComponent[] components() {
        ExpanderComponent[] components = new ExpanderComponent[labels.length];
        for (int i = 0; i < labels.length; i++) {
            final JLabel label = labels[i];
            components[i] = new ExpanderComponent() {
                public JComponent getRoot() {
                    return label;
                }

                public String getTitle() {
                    return label.getText();
                }

                public void setToolbarAndStatusPanel(JToolBar toolbar, JPanel status) {
                }

                public boolean noBorder() {
                    return false;
                }

                public boolean canResize() {
                    return false;
                }
            };
        }
        return components;
    }

    /**
     * The root's children are the section containers, in view order.
     */
    private static ExpanderContainer container(JComponent root, int viewIndex) {
        return (ExpanderContainer) root.getComponent(viewIndex);
    }

    private static JLabel label(JComponent root, int viewIndex) {
        return find(container(root, viewIndex), JLabel.class);
    }

    /**
     * assertSame works on boxed Booleans because autoboxing always yields Boolean.TRUE or
     * Boolean.FALSE.
     */
    private static void assertExpanded(JComponent root, boolean... expanded) {
        for (int i = 0; i < expanded.length; i++) {
            assertSame(expanded[i], container(root, i).isExpanded(), "section " + i);
        }
    }
}
