/*
 * Shows a DateSpinnerWidget on DefaultDateSpinnerModel in a frame, with its date set to the
 * current time.
 */
package selveria.cfmu.chmi.view.datespinner;

import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.cua.domain.Date;

import javax.swing.JFrame;

public class DateSpinnerDemo {

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		DateSpinner dateSpinner = new DateSpinnerWidget(new DefaultDateSpinnerModel());
		Date date = new Date();
		date.setTime(System.currentTimeMillis());
		// The default window is one day either side of now, so the clamp keeps this date and both
		// arrows become enabled.
		dateSpinner.setDate(date);
		frame.getContentPane().add(dateSpinner.getRoot());
		frame.setVisible(true);
		frame.setSize(300, 200);
	}
}
