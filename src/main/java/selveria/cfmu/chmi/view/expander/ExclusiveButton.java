package selveria.cfmu.chmi.view.expander;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A toolbar button for making one or more sections occupy the complete main panel.
 */
public abstract class ExclusiveButton
    extends JToggleButton
    implements ChangeListener
{
  private static final long serialVersionUID = 7066798795191097637L;
  
  private final String tooltip;

  /**
   * Creates a new instance of this class.
   */
  public ExclusiveButton(Icon icon, String tooltip)
  {
    setIcon(icon);
    this.tooltip = tooltip;
    // Called before the listener is registered, so the initial tooltip is set here directly.
    updateTooltip(); 
    // A change event also fires when a user click toggles the button, which keeps the tooltip in
    // step without going through setSelected.
    addChangeListener(this);
  }

  /**
   * Sets the exclusive (selected) state of this button.
   */
  public void setExclusive(boolean exclusive)
  {
    setSelected(exclusive);
  }
  
  /** Listener for when the selected state changes. */
  public void stateChanged(ChangeEvent evt)
  {
    updateTooltip();
  }   

  /** 
   * {@inheritDoc}
   * <p>Also updates the tooltip.
   */
  @Override
  public void setSelected(boolean exclusive)
  {
    // The tooltip is read back from isSelected(), so the super call has to come first.
    super.setSelected(exclusive);
    updateTooltip();
  }
  
  private void updateTooltip()
  {
    if (isSelected())
    {
      setToolTipText("Restore");
    }
    else
    {
      setToolTipText(tooltip);
    }    
  }
}
