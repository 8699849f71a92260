/*
 * Draws each node of a preference tree with the label its PreferenceContainer provides, leaving
 * icons, colours and selection look to the standard tree renderer.
 */
package selveria.cfmu.chmi.preference.renderer;

import selveria.cfmu.chmi.preference.PreferenceContainer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A basic renderer for a tree in the Preference Management Tool.
 * It uses the {@link PreferenceContainer#getDisplayLabel()} method to extract the label
 * to draw in the cell.
 *
 */
public class PreferenceTreeRenderer
   extends DefaultTreeCellRenderer {
    /**
     * Fixed serial id for the Serializable contract inherited from the Swing component.
     */
    private static final long serialVersionUID = 6038213126156485051L;

    /*
     *  (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(
                                                  JTree     tree,
                                                  Object    value,
                                                  boolean   sel,
                                                  boolean   expanded,
                                                  boolean   leaf,
                                                  int       row,
                                                  boolean   focused) {
                                                      // Every node passed in must be a
                                                      // PreferenceContainer; another node type makes this
                                                      // cast throw ClassCastException, and a null node
                                                      // gives a NullPointerException on the next call.
                                                      PreferenceContainer container = (PreferenceContainer)value;

                                                      // Passing the label string instead of the node makes
                                                      // the superclass show getDisplayLabel() rather than
                                                      // the node's toString(), while sel, expanded, leaf
                                                      // and focused still drive its look.
                                                      return super.getTreeCellRendererComponent(tree,
                                                                                                container.getDisplayLabel(),
                                                                                                sel,
                                                                                                expanded,
                                                                                                leaf,
                                                                                                row,
                                                                                                focused);
                                                  }
}
