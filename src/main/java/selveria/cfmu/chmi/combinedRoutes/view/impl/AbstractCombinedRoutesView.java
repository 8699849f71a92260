/*
 * Base for the combined-routes widgets: the constructor builds a BorderLayout root, choosing
 * JPanelMin or JPanel through useMinPanel, and getRoot always returns that same panel. Subclasses
 * add their content to root and override the hook methods; title, resize and border answers
 * default to empty or false.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.AbstractWidget;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;
import selveria.cfmu.swing.util.JPanelMin;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public abstract class AbstractCombinedRoutesView extends AbstractWidget implements ExpanderComponent {
    protected final JComponent root;

    /**
     * useMinPanel is called here, before any subclass constructor body has run, so an override
     * must not read subclass fields.
     */
    public AbstractCombinedRoutesView(ActionRegistration actionRegistration) {
        super(actionRegistration);
        this.root = useMinPanel() ? new JPanelMin(new BorderLayout()) : new JPanel(new BorderLayout());
    }

    protected boolean useMinPanel() {
        return false;
    }

    protected String getToolBarPosition() {
        return BorderLayout.NORTH;
    }

    /**
     * setLabelFor together with the displayed mnemonic lets that key move focus to the given
     * component.
     */
    protected static JLabel getLinkedLabel(String text, JComponent component, int mnemonic) {
        JLabel label = new JLabel(text);
        label.setLabelFor(component);
        label.setDisplayedMnemonic(mnemonic);
        return label;
    }

    public boolean noBorder() {
        return false;
    }

    public boolean canResize() {
        return false;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void setToolbarAndStatusPanel(JToolBar toolBar, JPanel statusPanel) {
    }

    @Override
    public final JComponent getRoot() {
        return root;
    }
}
