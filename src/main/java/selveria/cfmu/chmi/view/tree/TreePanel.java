/*
 * Base for nodes of the condition tree. It holds the condition and its depth, a remove button that
 * fires removeFired, and TreePanelListener registration on JComponent's listenerList. Subclasses
 * override renderCondition, getLinkComponent and getColour, and callers must call initialise after
 * construction to render, lay out and colour the panel. Background colour cycles with depth, and
 * the root has none.
 */
package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.chmi.util.Editable;
import selveria.cfmu.chmi.util.FocusableComponentSource;
import selveria.cfmu.swing.util.JPanelMin;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.Border;

public abstract class TreePanel<C> extends JPanelMin implements FocusableComponentSource, Editable
{
    private static final long serialVersionUID = 6168435369624800475L;

    /**
     * Indexed by (level - 1) mod 3.
     */
    private static final Color[] COLOUR_CHILDREN = new Color[]
    {
        new Color(195, 227, 196),
        new Color(185, 227, 240),
        new Color(178, 167, 209)
    };
    
    protected static final Border BORDER = BorderFactory.createLineBorder(new Color(200, 200, 200), 2, true);

    private C condition;
    protected int level;
    
    protected JPopupMenu menu;

    protected JButton removeButton;

    public TreePanel(C condition, int level)
    {
        this.condition = condition;
        this.level = level;
        
        menu = new JPopupMenu();
        
        this.removeButton = new RemoveButton();
        removeButton.setBorder(BORDER);
        removeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                fireRemoveFired();
            }
        });

        // One-shot: on the first resize it focuses the first focusable component if enabled and,
        // for a text field, editable, then unregisters itself.
        this.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                JComponent firstComponent = getFirstFocusableComponent();
                if (firstComponent != null && firstComponent.isEnabled()
                    && (!(firstComponent instanceof JTextField) || ((JTextField)firstComponent).isEditable())
                )
                {
                    firstComponent.requestFocusInWindow();
                }
                removeComponentListener(this);
            }
        });
    }

    /**
     * Kept out of the constructor because subclass overrides would otherwise run before subclass
     * fields are assigned.
     */
    public void initialise()
    {
        renderCondition();        
        refreshLayout();
        updateColour();
    }
    
    protected void fireRemoveFired()
    {
        for (final TreePanelListener l : this.listenerList.getListeners(TreePanelListener.class))
        {
            l.removeFired();
        }
    }

    protected void fireFieldChanged()
    {
        for (final TreePanelListener l : this.listenerList.getListeners(TreePanelListener.class))
        {
            l.fieldChanged();
        }
    }

    protected void fireOperatorChanged(Operator operator)
    {
        for (final TreePanelListener l : this.listenerList.getListeners(TreePanelListener.class))
        {
            l.operatorSelectionChanged(operator);
        }
    }

    protected void firePanelCreated(TreePanel<?> panel)
    {
        for (final TreePanelListener l : this.listenerList.getListeners(TreePanelListener.class))
        {
            l.panelCreated(panel);
        }
    }

    protected void updateColour()
    {
        Color colour = getColour();
        if (colour != null)
        {
            getLinkComponent().setBackground(colour);
            removeButton.setBackground(colour);
        }
        
        getLinkComponent().setBorder(BORDER);
    }

    protected Color getColour()
    {
        if(level == 0)
        {
            // Null makes updateColour leave backgrounds unchanged, though the border is still set.
            return null;
        }
        
        // Level 1 gives index 0, level 3 gives 2, and level 4 wraps back to 0.
        int colourLevel = (level - 1) % COLOUR_CHILDREN.length;
        
        return COLOUR_CHILDREN[colourLevel];
    }
    
    public JComponent getLinkComponent()
    {
        return this;
    }

    public C getCondition()
    {
        return condition;
    }

    public void setEditable(boolean editable)
    {
        // Only shows or hides the remove button; isEnabled is left unchanged.
        doSetEnabled(editable);
    }
    
    public void setEnabled(boolean enabled)
    {
        // A repeated call with the same value does nothing.
        if(this.isEnabled() != enabled)
        {
            super.setEnabled(enabled);
            
            doSetEnabled(enabled);
        }
    }

    private void doSetEnabled(boolean enabled)
    {
        removeButton.setEnabled(enabled);
        // A disabled panel hides the remove button rather than greying it.
        removeButton.setVisible(enabled);
    }

    protected void renderCondition()
    {
        // default implementation does nothing
    };

    protected void refreshLayout()
    {
        repaint();
        revalidate();
    }
    
    public void addTreePanelListener(TreePanelListener listener)
    {
        listenerList.add(TreePanelListener.class,  listener);
    }
    
    public void removeTreePanelListener(TreePanelListener listener)
    {
        listenerList.remove(TreePanelListener.class,  listener);
    }
}
