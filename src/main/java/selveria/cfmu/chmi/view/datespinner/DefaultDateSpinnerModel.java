/*
 * Minimal spinner model: the range is one day either side of the current time, modifier keys don't
 * enlarge the step, the background is white and there are no tooltips.
 */
package selveria.cfmu.chmi.view.datespinner;

import java.awt.Color;

public class DefaultDateSpinnerModel extends AbstractDateSpinnerModel {

	/**
	 * 24 × 3600 × 1000 = 86,400,000 milliseconds.
	 */
	private static final long ONE_DAY = 24 * 3600 * 1000L;

	@Override
	public long getFirstDate() {
		// This is recomputed on every call, so the allowed window moves with the clock.
		return System.currentTimeMillis() - ONE_DAY;
	}

	@Override
	public long getLastDate() {
		return System.currentTimeMillis() + ONE_DAY;
	}

	@Override
	public int getShiftFactor() {
		return 1;
	}

	@Override
	public int getCtrlFactor() {
		return 1;
	}

	@Override
	public Color getBackground(boolean restoreOrSimulation, long time) {
		return Color.white;
	}

	@Override
	public String getMinusTooltip() {
		return null;
	}

	@Override
	public String getPlusTooltip() {
		return null;
	}

  @Override
  public void release()
  {
    
  }
}
