package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.view.ChmiIconManager;

/**
 * A toolbar button for making a given section, and those below it, occupy the complete main panel.
 */
public class ExclusiveBottomButton
    extends ExclusiveButton
{
  private static final long serialVersionUID = 7394351502848253626L;

  /**
   * Create a new instance of this class.
   */
  public ExclusiveBottomButton()
  {
    // Covers this section and all below it; the top variant covers those above.
    super(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/expandBottom.gif"),"Collapse all sections below");
  }
}
