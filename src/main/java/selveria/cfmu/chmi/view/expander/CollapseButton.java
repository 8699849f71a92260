package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.view.ChmiIconManager;

import javax.swing.JToggleButton;

/**
 * A toolbar button for collapsing and expanding section expanders.
 */
public class CollapseButton
    extends JToggleButton
{
  private static final long serialVersionUID = -6392822199578968141L;

  /**
   * Create a new instance of this class.
   */
  public CollapseButton(boolean expanded)
  {
    setExpanded(expanded);
  }
  
  /**
   * Sets the icon according to the expanded/collapsed setting.
   */
  public void setExpanded(boolean expanded)
  {
    setSelected(expanded);
  }
  
  @Override
  public void setSelected(boolean expanded)
  {
    super.setSelected(expanded);
    // The icon is refreshed on every selection change, including the toggle on a user click, so it
    // always matches the selected state.
    updateIcon(expanded);
  }
  
  private void updateIcon(boolean expanded)
  {
    if (expanded)
    {
      // Expanded shows a down arrow and offers collapsing; collapsed shows a right arrow and
      // offers expanding.
      setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveDown.gif"));
      setToolTipText("Collapse this section");
    }
    else
    {
      setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveRight.gif"));
      setToolTipText("Expand this section");      
    }
  }
}
