package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.view.ChmiIconManager;

/**
 * A toolbar button for making a given section occupy the complete main panel.
 */
public class ExclusiveAllButton
    extends ExclusiveButton
{
  private static final long serialVersionUID = 7394351502848253626L;

  /**
   * Create a new instance of this class.
   */
  public ExclusiveAllButton()
  {
    // The tooltip given here is shown only while the button is not selected.
    super(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/expandTopBottom.gif"),"Collapse all other sections");
  }
}
