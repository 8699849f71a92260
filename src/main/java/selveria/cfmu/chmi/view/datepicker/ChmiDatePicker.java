package selveria.cfmu.chmi.view.datepicker;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;

/**
 * A date picker for a {@link Date}, a day counted in UTC: the day is shown and chosen as the same
 * calendar day whatever the time zone of the JVM. The focus changes of the text field are
 * reported as focus changes of the picker itself, so a focus listener on the picker hears when
 * the user leaves the field.
 */
public class ChmiDatePicker extends JPanel {

    private static final long serialVersionUID = 4310575836281962407L;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The swingx picker works with local days, so a UTC day is handed to it as the local
     * midnight of the same calendar day.
     */
    private final JXDatePicker picker = new JXDatePicker();

    public ChmiDatePicker() {
        super(new BorderLayout());
        add(picker, BorderLayout.CENTER);
        picker.getEditor().addFocusListener(new FocusListener() {
            public void focusGained(final FocusEvent e) {
                // The event is sent again with the picker as its source, keeping the id, the
                // temporary flag and the opposite component.
                processFocusEvent(new FocusEvent(ChmiDatePicker.this, e.getID(), e.isTemporary(), e.getOppositeComponent()));
            }

            public void focusLost(final FocusEvent e) {
                processFocusEvent(new FocusEvent(ChmiDatePicker.this, e.getID(), e.isTemporary(), e.getOppositeComponent()));
            }
        });
    }

    /**
     * @return the text field in which the date is typed
     */
    public JFormattedTextField getEditor() {
        return picker.getEditor();
    }

    /**
     * @param date the day to show, or null to show none
     */
    public void setDate(final Date date) {
        // E.g. 5 March 00:00 UTC is 4 March 19:00 in a zone five hours behind UTC; the picker gets
        // 5 March 00:00 local, so it still shows 5 March.
        picker.setDate(date == null ? null : new java.util.Date(moveDay(date.getTime(), UTC, TimeZone.getDefault())));
    }

    /**
     * @return the day shown, or null when none is
     */
    public Date getDate() {
        final java.util.Date local = picker.getDate();
        // The reverse step: the local day chosen becomes midnight UTC of the same calendar day.
        return local == null ? null : DateHelper.createDate(moveDay(local.getTime(), TimeZone.getDefault(), UTC));
    }

    /**
     * @return the midnight, in zone "to", of the calendar day that holds the instant in zone "from"
     */
    private static long moveDay(final long time, final TimeZone from, final TimeZone to) {
        final Calendar fromCal = Calendar.getInstance(from);
        fromCal.setTimeInMillis(time);
        final Calendar toCal = Calendar.getInstance(to);
        // Without clear() the hours, minutes, seconds and milliseconds would keep the current time
        // that getInstance set.
        toCal.clear();
        toCal.set(fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH), fromCal.get(Calendar.DAY_OF_MONTH));
        return toCal.getTimeInMillis();
    }
}
