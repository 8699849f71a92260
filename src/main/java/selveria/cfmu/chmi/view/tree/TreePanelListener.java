/*
 * Events a tree panel sends to its parent: removal, field edits, panel creation.
 */
package selveria.cfmu.chmi.view.tree;

public interface TreePanelListener extends OperatorPanelListener
{
    public void removeFired();
    
    public void fieldChanged();
    
    public void panelCreated(TreePanel<?> panel);
}
