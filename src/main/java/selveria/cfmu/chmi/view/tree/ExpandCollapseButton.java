package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.chmi.view.ChmiIconManager;

import javax.swing.JButton;

/**
 * The button folding a condition group to its text and unfolding it again. In expand mode the
 * group is shown unfolded and the button offers to collapse it.
 */
public class ExpandCollapseButton extends JButton {

    private static final long serialVersionUID = -2113853950722683702L;

    public ExpandCollapseButton() {
        // The fixed component name lets the button be found by name.
        setName("EXPAND_COLLAPSE");
        // New buttons start as for an unfolded group, offering to collapse it.
        setExpandMode(true);
    }

    /**
     * @param expandMode true while the group is unfolded
     */
    public void setExpandMode(final boolean expandMode) {
        if (expandMode) {
            setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveDown.gif"));
            setToolTipText("Collapse");
        } else {
            setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveRight.gif"));
            setToolTipText("Expand");
        }
    }
}
