package selveria.cfmu.chmi.model.ciam;

/**
 * A time of day as hour and minute; either part may be unset (null).
 */
public class TimeOfDay {

    /**
     * These are boxed so that an unset part stays null instead of reading as zero.
     */
    private Integer hour;
    private Integer minute;

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }
}
