/*
 * Wraps one child TreePanel for stacking inside a group. The superclass's link panel, built from
 * the given link component, sits on the left, with 2-pixel struts above and below. Editable and
 * enabled changes go to both this wrapper and the wrapped panel.
 */
package selveria.cfmu.chmi.view.tree;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComponent;

public class TreePanelTreeElement<C> extends AbstractTreeElement
{
    private static final long serialVersionUID = 3480465968050282780L;

    /**
     * Kept so a parent group can find this wrapper by its panel when removing a child.
     */
    private TreePanel<? extends C> treePanel;
    
    public TreePanelTreeElement(JComponent link, TreePanel<? extends C> treePanel)
    {
        super(link);

        this.setLayout(new BorderLayout());
        
        this.treePanel = treePanel;
        this.add(treePanel, BorderLayout.CENTER);
        this.add(Box.createVerticalStrut(2), BorderLayout.NORTH);
        this.add(this.linkPanel, BorderLayout.WEST);
        this.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
    }
    
    public TreePanel<? extends C> getTreePanel()
    {
        return treePanel;
    }
    
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        // Forwarded so the child's own remove button and, for a group, its children follow too.
        treePanel.setEditable(editable);
    };
    
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        treePanel.setEnabled(enabled);
    }
}
