package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A date format whose pattern leaves out the year, or the year and month, as in a day-time group
 * "ddHHmm". Formatting is that of the given format. Parsing extends the text to a full date: the
 * missing fields are taken so that the date is the one nearest to now. For example "021030" read
 * on 30 March gives 2 April, 10:30 UTC, and read on 10 March gives 2 March.
 */
public class ExtendedDateFormat extends Format {
  private static final long serialVersionUID = 1L;

  private final DateTimeFormat format;

  public ExtendedDateFormat(DateTimeFormat format) {
    this.format = format;
  }

  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    return format.format(obj, toAppendTo, pos);
  }

  @Override
  public DateTime parseObject(String source, ParsePosition pos) {
    int start = pos.getIndex();
    // The pattern sets only its own fields; the others stay at 1 January 1970 UTC.
    DateTime parsed = format.parseObject(source, pos);
    if (parsed == null) {
      return null;
    }
    // Now is read on every parse, so the same text can give different dates on different days.
    DateTime date = extend(parsed, System.currentTimeMillis());
    if (date == null) {
      // e.g. 29 February with no leap year around now
      pos.setIndex(start);
      pos.setErrorIndex(start);
    }
    return date;
  }

  /**
   * Completes a parsed date (whose missing fields are those of 1 January 1970) with the fields of
   * now, moved by one step back or forth where that brings the date nearer to now. Null when no
   * such date exists.
   */
  DateTime extend(DateTime parsed, long now) {
    // Quoted literals are removed so letters inside quotes are not taken as pattern fields.
    String pattern = format.toPattern().replaceAll("'[^']*'", "");
    if (pattern.indexOf('y') >= 0) {
      return parsed;
    }
    // The step is the largest field the pattern lacks; the fields below it come from the text.
    int step;
    int[] kept;
    // The pattern has a month, so only the year comes from now.
    if (pattern.indexOf('M') >= 0) {
      step = Calendar.YEAR;
      kept = new int[] {Calendar.MONTH, Calendar.DAY_OF_MONTH};
    }
    else if (pattern.indexOf('d') >= 0) {
      step = Calendar.MONTH;
      kept = new int[] {Calendar.DAY_OF_MONTH};
    }
    else {
      step = Calendar.DAY_OF_MONTH;
      kept = new int[0];
    }
    Calendar text = newCalendar(parsed.getTime());
    DateTime best = null;
    // Candidates are now moved by -1, 0 and +1 step; the one nearest to now wins, and on a tie the
    // earlier one is kept.
    for (int offset = -1; offset <= 1; offset++) {
      Calendar candidate = newCalendar(now);
      // The step is moved before the text's fields are set: on 31 January, +1 month first clamps
      // to 28 or 29 February, and the text's day is set after.
      candidate.add(step, offset);
      for (int field : kept) {
        candidate.set(field, text.get(field));
      }
      // The time of day always comes from the text, whatever the step.
      for (int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
        candidate.set(field, text.get(field));
      }
      try {
        // Non-lenient, so an impossible date throws here rather than in set(); "310000" read on 2
        // March gives 31 March, since 31 February and 31 April fail.
        long time = candidate.getTimeInMillis();
        if (best == null || Math.abs(time - now) < Math.abs(best.getTime() - now)) {
          best = DateHelper.createDateTime(time);
        }
      }
      catch (IllegalArgumentException e) {
        // the day does not exist in that month (31 April)
      }
    }
    // Null only when all three candidates failed.
    return best;
  }

  private static Calendar newCalendar(long time) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    // Non-lenient UTC, so impossible dates fail and the fields agree with the UTC parse.
    calendar.setLenient(false);
    calendar.setTimeInMillis(time);
    return calendar;
  }
}
