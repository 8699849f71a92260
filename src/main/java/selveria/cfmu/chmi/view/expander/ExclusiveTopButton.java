package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.view.ChmiIconManager;

/**
 * A toolbar button for making a given section, and those above it, occupy the complete main panel.
 */
public class ExclusiveTopButton
    extends ExclusiveButton
{
  private static final long serialVersionUID = 7394351502848253626L;

  /**
   * Create a new instance of this class.
   */
  public ExclusiveTopButton()
  {
    // Hidden by the header when this section is at the top of the container.
    super(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/expandTop.gif"),"Collapse all sections above");
  }
}
