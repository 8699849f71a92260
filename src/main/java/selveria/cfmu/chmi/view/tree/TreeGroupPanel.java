/*
 * A Swing panel for a group node in a condition tree. Its top row holds an operator chooser, or
 * the model's text for the group when collapsed, next to the remove and expand/collapse buttons.
 * Below that it stacks one TreePanelTreeElement per child panel built by ChmiTreeModel, plus an
 * add element that opens the model's menu. Adding and removing always update the model first, then
 * the components. Events from child panels are re-fired to this panel's own listeners. Boolean
 * mode never adds the add, remove or expand/collapse controls and uses a boolean operator panel.
 */
package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.swing.util.JPanelMin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class TreeGroupPanel<C, G extends C> extends TreePanel<G>
{
    private static final long serialVersionUID = 6382764873705104707L;

    private static final Color COLOUR_ROOT = new Color(217, 217, 217);

    private ChmiTreeModel<C, G> treeModel;
    /**
     * When true, the add, remove and expand/collapse controls are never added, and the operator
     * panel is a BooleanOperatorPanel built from the boolean model's true and false values.
     */
    private boolean booleanMode; 

    private AbstractOperatorPanel operatorPanel;
    /**
     * Wrappers appended by addConditionPanel; refreshLayout marks the final one as last, and
     * removeCondition finds an entry by identity of its tree panel.
     */
    private Deque<TreePanelTreeElement<? extends C>> treePanelElements;
    private JButton addButton;
    private ExpandCollapseButton expandCollapseButton;

    /**
     * Shared element holding the add button; addConditionPanel detaches it and re-appends it so it
     * stays below the children.
     */
    private AbstractTreeElement addTreeElement;
    private JPanel topPanel;

    private JPanel buttonPanel;

    private JLabel textLabel;

    /**
     * Starts false, so a new group is expanded; only expandCollapse toggles it.
     */
    private boolean collapsed;
    
    public TreeGroupPanel(G condition, int level, final ChmiTreeModel<C, G> treeModel, boolean booleanMode)
    {
        super(condition, level);
        
        this.treeModel = treeModel;
        this.booleanMode = booleanMode;
        
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        addButton = new AddButton();
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The callback is addCondition, so a chosen menu entry is added to the model and
                // then gets its own child panel.
                JPopupMenu menu = treeModel.createMenu(false, newCondition -> addCondition(newCondition));
                // Opens the menu directly below the add button.
                menu.show(addButton, 0, addButton.getHeight());
            }
        }); 
        
        expandCollapseButton = new ExpandCollapseButton();
        expandCollapseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                expandCollapse();
            }
        }); 
        
        treePanelElements = new ArrayDeque<>();

        addTreeElement = new ButtonTreeElement(addButton);
        addTreeElement.setAlignmentX(0);
        addTreeElement.setForeground(getColour());

        // Shows the add element for the initial state; renderCondition later clears all components
        // and decides again.
        if (treeModel.canAdd() && !booleanMode)
        {
            this.add(addTreeElement);
        }
        
        operatorPanel = createOperatorPanel();

        topPanel = new JPanelMin(new BorderLayout(3, 0));
        
        buttonPanel = new JPanel(new BorderLayout());
        if (treeModel.canRemove() && !booleanMode)
        {
            // The inherited removeButton fires removeFired, which the parent group handles in
            // removeCondition.
            buttonPanel.add(removeButton, BorderLayout.WEST);
            buttonPanel.add(Box.createHorizontalStrut(10), BorderLayout.CENTER);
        }
        if (!booleanMode)
        {
            buttonPanel.add(expandCollapseButton, BorderLayout.EAST);
        }

        topPanel.setAlignmentX(0);

        // Must exist before updatePanelState, which fills it when collapsed.
        textLabel = new JLabel();

        updatePanelState();
    }

    /**
     * Rebuilds the top row. Collapsed shows the model's text for the condition, expanded shows the
     * operator panel, and the button panel is always on the right.
     */
    private void updatePanelState()
    {
        topPanel.removeAll();
        if(collapsed)
        {
            textLabel.setText(treeModel.getText(getCondition()));
            topPanel.add(textLabel, BorderLayout.CENTER);
            // Minimum height follows the operator panel so the row keeps its height when
            // collapsed; getHeight is 0 if the operator panel was never laid out.
            textLabel.setMinimumSize(new Dimension(textLabel.getPreferredSize().width, operatorPanel.getHeight()));
        }
        else
        {
            topPanel.add(operatorPanel, BorderLayout.CENTER);
        }
        topPanel.add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * Flips the state, then rebuilds the children through renderCondition, whose new wrappers
     * start hidden while collapsed, and finally reapplies this panel's enabled state to the
     * wrappers.
     */
    private void expandCollapse()
    {
        collapsed = !collapsed;
        expandCollapseButton.setExpandMode(!collapsed);
        
        updatePanelState();
        
        renderCondition();
        
        updateChildrenEnabled(isEnabled());
    }

    @Override
    public JComponent getFirstFocusableComponent()
    {
        // Null makes TreePanel's one-shot resize listener request no focus for a group.
        return null;
    }
    
    @Override
    protected Color getColour()
    {
        // The root gets a fixed grey instead of TreePanel's null, so the root's label and its
        // first-level link lines are coloured too.
        if(level == 0)
        {
            return COLOUR_ROOT;
        }
        return super.getColour();
    }
    
    @Override
    protected void updateColour()
    {
        // super colours the operator panel and remove button; the label needs setOpaque(true) for
        // its background to be drawn.
        super.updateColour();
        Color colour = getColour();
        if (colour != null)
        {
            textLabel.setBackground(colour);
            textLabel.setOpaque(true);
        }
        
        textLabel.setBorder(BORDER);
    }
    
    /**
     * A parent's connector uses this component's height to place the horizontal branch, so the
     * branch meets the middle of the operator panel.
     */
    @Override
    public JComponent getLinkComponent()
    {
        return operatorPanel;
    }
    
    private AbstractOperatorPanel createOperatorPanel()
    {
        // Also assigns the field, so the result is reachable before the constructor stores it.
        operatorPanel = booleanMode ? new BooleanOperatorPanel(treeModel.getBooleanModel().getBooleanTrue(), treeModel.getBooleanModel().getBooleanFalse()) : new OperatorPanel();
        Operator current = treeModel.getOperator(getCondition());
        operatorPanel.setSelected(current);

        operatorPanel.addOperatorPanelListener(new OperatorPanelListener()
        {
            @Override
            public void operatorSelectionChanged(Operator operator)
            {
                // The model is updated before listeners are notified, so anything reading the
                // model in the callbacks sees the new operator.
                treeModel.setOperator(getCondition(), operator);
                fireOperatorChanged(operator);
                fireFieldChanged();
            }
        });
        
        return operatorPanel;
    }
    
    /**
     * super only toggles the remove button; each child wrapper then passes the flag to its panel,
     * and doSetEnabled updates the group's own controls.
     */
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        for(TreePanelTreeElement<? extends C> treePanelElement : treePanelElements)
        {
            treePanelElement.setEditable(editable);
        }
        doSetEnabled(editable);
    }

    private void updateChildrenEnabled(boolean enabled)
    {
        for(TreePanelTreeElement<? extends C> treePanelElement : treePanelElements)
        {
            treePanelElement.setEnabled(enabled);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        
        updateChildrenEnabled(enabled);

        doSetEnabled(enabled);
    }

    private boolean enableExpandCollapse()
    {
        // The condition counts as collapsible only when the model validates it, with null and
        // false as the other arguments.
        return treeModel.validate(getCondition(), null, false);
    }

    private void updateExpandCollapse(boolean enabled)
    {
        // A disabled panel leaves the button enabled; an enabled one enables it only if the
        // condition validates, e.g. enabled with an invalid condition disables it.
        expandCollapseButton.setEnabled(!enabled || enableExpandCollapse());
    }
    
    private void doSetEnabled(boolean enabled)
    {
        addButton.setEnabled(enabled);
        topPanel.setEnabled(enabled);
        operatorPanel.setEnabled(enabled);
        textLabel.setEnabled(enabled);
        updateExpandCollapse(enabled);
        refreshLayout();
    }

    @Override
    protected void refreshLayout()
    {
        super.refreshLayout();
        
        for(TreePanelTreeElement<? extends C> treePanelElement : treePanelElements)
        {
            treePanelElement.setLast(false);
        }

        if(!treePanelElements.isEmpty() && (!isEnabled() || booleanMode))
        {
            treePanelElements.getLast().setLast(true);
        }
        
        // The add element shows only when enabled and expanded.
        addTreeElement.setVisible(isEnabled() && !collapsed);
        
        updateExpandCollapse(isEnabled());
    }
    
    @Override
    protected void renderCondition()
    {
        removeAll();
        add(topPanel);

        // A null condition, or null or empty children, falls through to the add-element branch.
        if(getCondition() != null && treeModel.getChildren(getCondition()) != null && !treeModel.getChildren(getCondition()).isEmpty())
        {
            for(C condition : treeModel.getChildren(getCondition()))
            {
                addConditionPanel(condition);
            }
        }
        else if (treeModel.canAdd() && !booleanMode)
        {
            add(addTreeElement);
        }

        refreshLayout();
    }
    
    private void addCondition(C condition)
    {
        // The model is changed before the panel is built, because createPanel and later reads rely
        // on the model holding the child.
        treeModel.addCondition(getCondition(), condition);

        addConditionPanel(condition);
        fireFieldChanged();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void addConditionPanel(C condition)
    {
        // Detached so the new child is appended after existing children; it is re-added below if
        // allowed.
        remove(addTreeElement);
        
        // level + 1 drives the child's colour cycle in TreePanel.getColour.
        TreePanel<? extends C> treePanel = treeModel.createPanel(condition, level + 1, booleanMode);
        
        treePanel.addTreePanelListener(new TreePanelListener()
        {
            @Override
            public void removeFired()
            {
                // A child's remove button reaches here through its removeFired event.
                removeCondition(treePanel);
            }
            
            @Override
            public void fieldChanged()
            {
                fireFieldChanged();
            }

            // Not forwarded; the child fires fieldChanged right after an operator change, and that
            // is passed on.
            @Override
            public void operatorSelectionChanged(Operator operator)
            {
                // nothing
            }
            
            @Override
            public void panelCreated(TreePanel<?> panel)
            {
                firePanelCreated(panel);
            }
        });
        
        // Renders, lays out and colours the child before it is wrapped and shown.
        treePanel.initialise();
        
        TreePanelTreeElement<C> treePanelTreeElement = new TreePanelTreeElement<>(treePanel.getLinkComponent(), treePanel);
        treePanelTreeElement.setForeground(getColour());
        treePanelTreeElement.setAlignmentX(0);
        this.add(treePanelTreeElement);
        
        // Children added while collapsed stay hidden.
        treePanelTreeElement.setVisible(!collapsed);
        
        treePanelElements.add(treePanelTreeElement);
        
        if (treeModel.canAdd() && !booleanMode && !collapsed)
        {
            this.add(addTreeElement);
        }
        
        // Descendants' creation events also reach this panel's listeners through the panelCreated
        // forwarding above.
        firePanelCreated(treePanel);
        
        refreshLayout();
    }
    
    private void removeCondition(TreePanel<? extends C> panel)
    {
        // If the model reports the panel's condition is not a child, a RuntimeException is thrown
        // and no component is changed.
        if(!treeModel.removeCondition(getCondition(), panel.getCondition()))
        {
            throw new RuntimeException("Attempted to remove non child condition " + panel.getCondition());
        }
        
        TreePanelTreeElement<? extends C> toRemove = null;
        for(TreePanelTreeElement<? extends C> treePanelElement : treePanelElements)
        {
            // Matched by identity, not equals.
            if(treePanelElement.getTreePanel() == panel)
            {
                toRemove = treePanelElement;
                break;
            }
        }
        
        if(toRemove != null)
        {
            remove(toRemove);
            treePanelElements.remove(toRemove);
        }
        
        refreshLayout();
        fireFieldChanged();
    }
}
