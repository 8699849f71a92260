package selveria.cfmu.chmi.view.timecombo;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Graphical control that displays 20 minute intervals during the day.
 */
public class TimeComboBox extends JComboBox<TimeHHMM> implements FocusListener {
	private static final long serialVersionUID = 1L;

	private boolean selectedOnFocus = true;
	
	/**
	 * Construct a combo-box listing the times of the day in 20 minute steps
	 */
	public TimeComboBox() {
		super();
		setRenderer( new TimeComboBoxRenderer());
		setModel( new DefaultComboBoxModel<TimeHHMM>(getValues()));
	}

	private static TimeHHMM[] getValues(){
		// 24 hours times 3 twenty-minute slots gives 72 entries, 00:00 to 23:40.
		TimeHHMM[] values = new TimeHHMM[24*3];
		// Start of the day as produced by DateHelper; every entry is an offset from it.
		TimeHHMM startOfDay = DateHelper.createTimeHHMM(DateHelper.createDate().getTime());
		for( int thirdOfAnHour=0; thirdOfAnHour<values.length; thirdOfAnHour++){
			values[thirdOfAnHour] = DateHelper.createTimeHHMM(
					startOfDay.getTime() + 
					thirdOfAnHour*20L*60L*1000L);
		}
		return values;
	}
	
	/**
	 * @return the time currently held by the editor, or null if it is empty or invalid
	 */
	public TimeHHMM getSelectedTime(){
		// Assumes a TimeComboBoxEditor has been installed; any other editor fails this cast.
		return ((TimeComboBoxEditor)getEditor()).getTime();
	}
	
	/**
	 * Returns true if the combo is empty, or has correct value.
	 */
	public boolean isValidTime(){
		return ((TimeComboBoxEditor)getEditor()).isValidTime();
	}
	
	
	/**
	 * 
	 * @param newIsSelectedOnFocus True if the editor shall be selected upon focus
	 */
	public void setSelectedOnFocus(boolean newIsSelectedOnFocus) {
		selectedOnFocus = newIsSelectedOnFocus;
	}

	
	/**
	 * 
	 * @return True if the editor will be selected upon focus
	 */
	public boolean isSelectedOnFocus() {
		return selectedOnFocus;
	}
	
	
	
	//
	// TO OVERRIDE SUPERMETHODS
	//
	@Override
	public void setEditor(ComboBoxEditor anEditor) {
		super.setEditor(anEditor);
		
		if (anEditor instanceof TimeComboBoxEditor) {
			// Only the time editor gets the listener, because focusGained casts the editor to
			// TimeComboBoxEditor.
			anEditor.getEditorComponent().addFocusListener(this);
		}
	}
	
	@Override public void focusGained(FocusEvent evt) {
		if (selectedOnFocus) {
			((TimeComboBoxEditor)getEditor()).selectAll();
		}
	}
	
	@Override public void focusLost(FocusEvent evt) { }

}
