package selveria.cfmu.chmi.view;

import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;

/**
 * The picker shows UTC wall-clock time as if it were local time, so users see UTC values whatever
 * the JVM time zone; every date going in or out is shifted.
 */
public final class ComboBoxDateChooser extends JXDatePicker {
    private static final long serialVersionUID = 384312825868890769L;
    private boolean settingDate;
    /**
     * Default constructor, initialised with the current time
     */
    public ComboBoxDateChooser() {
        this(System.currentTimeMillis());
    }

    /**
     * @param millis the initial date in milliseconds
     */
    public ComboBoxDateChooser(final long millis ){
        super(millis);
        // Commits typed text when focus leaves, so a typed date counts without pressing Enter.
        getEditor().addFocusListener(new FocusListener());
    }
 
    /**
     * Constructor
     * 
     * @param enabledDates the enabled days in the month view
     */
    public ComboBoxDateChooser(final long[] enabledDates) {
        // Starts with the current time, which may not be one of the enabled dates.
        this();
        getMonthView().setFlaggedDates(enabledDates);
        // swingx 0.9.1 has no setEnabledDates: the selection model refuses every day not flagged above.
        getMonthView().setSelectionModel(new org.jdesktop.swingx.calendar.DefaultDateSelectionModel() {
            @Override
            public boolean isUnselectableDate(final Date day) {
                return !getMonthView().isFlaggedDate(day.getTime());
            }
        });

    }        

    /**
     * On focus loss, commits the edit (restoring the previous date if the input cannot be parsed) and fires an action event if the
     * day changed.
     */
    private final class FocusListener extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            super.focusLost(e);
            final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(getDate());
            // The UTC year and day of the year are compared, so any change of day fires an action
            // event.
            int oldDay = cal.get(Calendar.DAY_OF_YEAR);
            int oldYear = cal.get(Calendar.YEAR);
            try {
                getEditor().commitEdit();
            } catch (final ParseException ex) {
                // The date is set to the current value again, so the text shows the last valid
                // date instead of the bad input.
                setDate(getDate());
            }
            cal.setTime(getDate());
            int newDay = cal.get(Calendar.DAY_OF_YEAR);
            if (oldDay != newDay || oldYear != cal.get(Calendar.YEAR)) {
                fireActionPerformed();
            }
        }
    }

    @Override
    public final void setFormats(final String[] formats) {
        super.setFormats(formats);
    }

    @Override
    public final void setFormats(final DateFormat[] formats) {
        super.setFormats(formats);
    }

    @Override
    public final void fireActionPerformed() {
        super.fireActionPerformed();
    }

    @Override
    public final DateFormat[] getFormats() {
        return super.getFormats();
    }

    /**
     * {@inheritDoc}
     * 
     * @param date the new datetime which will be INTERPRETED AS LOCALTIME and thus shown as is
     */
    @Override
    public final void setDate(final Date date) {
        // The swingx UI hands back the editor's own value, which is local already, and reads the
        // date while it is set: both go unshifted.
        final boolean wasSetting = settingDate;
        settingDate = true;
        try {
            super.setDate(date == null || date.equals(getEditor().getValue()) ? date : new Date(utcToLocal(date.getTime())));
        } finally {
            settingDate = wasSetting;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @param millis the new datetime in milliseconds which will be INTERPRETED AS LOCALTIME (so, e.g. "nnnn" "12:10 UTC" will be shown as "nnnn
     *            12:10"
     */
    @Override
    public final void setDateInMillis(final long millis) {
        // swingx goes through setDate, which shifts
        super.setDateInMillis(millis);
    }

    /**
     * {@inheritDoc}
     * 
     * local window is always interpreted as UTC, so
     * 
     * @return the actually date that was selected as UTC (e.g. if set to e.g. "nnnn 12:10" is returned == "nnnn 12:10 UTC"
     */
    @Override
    public final Date getDate() {
        if (settingDate) {
            return super.getDate();
        }
        if (super.getDate() != null) {
            return new Date(localToUtc(super.getDate().getTime()));
        } 
        // With no date set, the current moment is returned instead of null; callers cannot tell an
        // empty picker this way.
        return new Date();
    }

    /**
     * {@inheritDoc}
     * 
     * @return the actually date in milliseconds that was selected as UTC (e.g. if set to e.g. "nnnn 12:10" is returned == "nnnn 12:10 UTC"
     */
    @Override
    public final long getDateInMillis() {
        // swingx goes through getDate, which shifts
        return super.getDateInMillis();
    }

    @Override
    public final void setLinkDate(final long linkDate, final String linkFormatString) {
        super.setLinkDate(utcToLocal(linkDate), linkFormatString);
    }

    @Override
    public final JPanel getLinkPanel() {
        return super.getLinkPanel();
    }

    @Override
    public final void setLinkPanel(final JPanel linkPanel) {
        super.setLinkPanel(linkPanel);
    }

    @Override
    public final JFormattedTextField getEditor() {
        return super.getEditor();
    }

    @Override
    public final boolean isEditValid() {
        return super.isEditValid();
    }

    @Override
    public final void commitEdit() throws ParseException {
        super.commitEdit();
    }

    @Override
    public final String getActionCommand() {
        return super.getActionCommand();
    }

    @Override
    public final void setActionCommand(final String actionCommand) {
        super.setActionCommand(actionCommand);
    }

    @Override
    public final void addActionListener(final ActionListener l) {
        super.addActionListener(l);
    }

    @Override
    public final void removeActionListener(final ActionListener l) {
        super.removeActionListener(l);
    }

    /**
     * Reads the local wall-clock fields and returns the same wall-clock time in UTC
     * @param local The local milliseconds since 1970
     * @return The milliseconds as UTC
     */
    private static long localToUtc(final long local) {
        // Example: with a local zone of UTC+2, 12:10 local becomes 12:10 UTC, an instant two hours
        // later.
        final Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        final Calendar localCal = Calendar.getInstance();
        localCal.setTimeInMillis(local);
        
        utcCal.set(Calendar.YEAR, localCal.get(Calendar.YEAR));
        utcCal.set(Calendar.MONTH, localCal.get(Calendar.MONTH));
        utcCal.set(Calendar.DAY_OF_MONTH, localCal.get(Calendar.DAY_OF_MONTH));
        utcCal.set(Calendar.HOUR_OF_DAY, localCal.get(Calendar.HOUR_OF_DAY));
        utcCal.set(Calendar.MINUTE, localCal.get(Calendar.MINUTE));
        utcCal.set(Calendar.SECOND, localCal.get(Calendar.SECOND));
        utcCal.set(Calendar.MILLISECOND, localCal.get(Calendar.MILLISECOND));

        return utcCal.getTimeInMillis();
    }

    /**
     * Reads the UTC wall-clock fields and returns the same wall-clock time in the local time zone
     * @param utc The UTC milliseconds since 1970
     * @return The milliseconds as local time
     */
    private static long utcToLocal(final long utc) {
        // Reverse of localToUtc: 12:10 UTC becomes 12:10 local. In a daylight saving gap, the
        // local Calendar moves times that do not exist.
        final Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCal.setTimeInMillis(utc);
        final Calendar localCal = Calendar.getInstance();

        localCal.set(Calendar.YEAR, utcCal.get(Calendar.YEAR));
        localCal.set(Calendar.MONTH, utcCal.get(Calendar.MONTH));
        localCal.set(Calendar.DAY_OF_MONTH, utcCal.get(Calendar.DAY_OF_MONTH));
        localCal.set(Calendar.HOUR_OF_DAY, utcCal.get(Calendar.HOUR_OF_DAY));
        localCal.set(Calendar.MINUTE, utcCal.get(Calendar.MINUTE));
        localCal.set(Calendar.SECOND, utcCal.get(Calendar.SECOND));
        localCal.set(Calendar.MILLISECOND, utcCal.get(Calendar.MILLISECOND));

        return localCal.getTimeInMillis();
    }
}
