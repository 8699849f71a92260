package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.util.ActionRegistration;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * An AbstractWidget provides basic implementation for
 * the implementation of a widget.
 */
public abstract class AbstractWidget implements View
{
    /**
     * Holds ChmiListener entries; subclasses add and fire through this list.
     */
    protected final EventListenerList eventListenerList = new EventListenerList(); // <ChmiListener>
    protected final ActionRegistration actionRegistration;
    /**
     * Tracks the last value given to setEnabled; it starts as false.
     */
    protected boolean enabled;

    /**
     * Creates a new AbstractWidget.
     *
     * @param actionRegistration the action registry
     */
    public AbstractWidget(ActionRegistration actionRegistration)
    {
        this.actionRegistration = actionRegistration;
    }

    @Override
    public void requestFocus()
    {
        // getRoot comes from View and must not return null before this is called.
        getRoot().requestFocusInWindow();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        // Only the root component is changed; its children keep their own enabled state.
        getRoot().setEnabled(enabled);
    }

    /**
     * Does nothing here; subclasses override it when they hold resources.
     */
    public void release()
    {
    }

    /**
     * Register an <code>Action</code> for the popup menu of the given JComponents.
     */
    protected void addToPopupMenu(Action action, JComponent... components)
    {
        // Each component gets its own registration of the same action; an empty list does nothing.
        for (JComponent component : components)
        {
            actionRegistration.registerAction(component, action);
        }
    }

    /**
     * Add a Separator to the popup menu of the given JComponents.
     */
    protected void addPopupSeparator(JComponent... components)
    {
        for (JComponent component : components)
        {
            actionRegistration.addSeparator(component);
        }
    }
}
