/*
 * Receives the date that a spinner reports after stepping it.
 */
package selveria.cfmu.chmi.view.datespinner;

import selveria.cfmu.cua.domain.Date;

import java.util.EventListener;

public interface DateSpinnerListener extends EventListener
{
  public void dateChanged(Date date);
}
