/*
 * Holds the locale-bound formatters that all views share, and a list of writers that supply items.
 * Each get...View call builds a new view and passes it to every registered writer in the order
 * they were added. Only after that does it ask the view for its DataSet. The static minimize and
 * maximize helpers widen a Calendar in place to the bounds of a year, month, week or day. Items,
 * views and the tag use them to compute spans and limits.
 */
package nl.eo.calendar;

import com.dynasol.simpletags.DataSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class CalendarManager
{
  /**
   * Writers are called on every view request, so a writer added after a request has no effect on a
   * DataSet already returned.
   */
  private Vector writers = new Vector();
  public SimpleDateFormat dateFormatter;
  public SimpleDateFormat dayFormatter;
  public SimpleDateFormat dayOfMonthFormatter;
  public DateFormat timeFormatter;
  public DateFormat dateLongFormatter;
  public SimpleDateFormat yearFormatter;
  public SimpleDateFormat monthFormatter;
  /**
   * Period codes for minimize and maximize; any other value is handled like DAY and changes only
   * the time of day.
   */
  public static final int YEAR = 0;
  public static final int MONTH = 1;
  public static final int WEEK = 2;
  public static final int DAY = 3;

  public CalendarManager(Locale locale)
  {
    dateFormatter = new SimpleDateFormat( "yyyyMMdd", locale );
    dayFormatter = new SimpleDateFormat( "EEEE", locale );
    dayOfMonthFormatter = new SimpleDateFormat( "d", locale );
    timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
    dateLongFormatter = DateFormat.getDateInstance(DateFormat.LONG, locale);
    yearFormatter = new SimpleDateFormat( "yyyy", locale );
    monthFormatter = new SimpleDateFormat( "MMMM", locale );
  }

  public void addWriter(CalendarWriter writer)
  {
    writers.add(writer);
  }

  public DataSet getDayView(Calendar currentTime, Calendar viewTime, Calendar previousLimit, Calendar nextLimit)
  {
    DayView dayView = new DayView(this, currentTime, viewTime, previousLimit, nextLimit);
    return getDataSet(dayView);
  }

  public DataSet getWeekView(Calendar currentTime, Calendar viewTime, Calendar previousLimit, Calendar nextLimit)
  {
    WeekView weekView = new WeekView(this, currentTime, viewTime, previousLimit, nextLimit);
    return getDataSet(weekView);
  }
  
  public DataSet getMonthView(Calendar currentTime, Calendar viewTime, Calendar previousLimit, Calendar nextLimit)
  {
    MonthView monthView = new MonthView(this, currentTime, viewTime, previousLimit, nextLimit);
    return getDataSet(monthView);
  }

  /**
   * Writers must run first because DayView and MonthView build their output from the items already
   * added to them.
   */
  protected DataSet getDataSet(CalendarView view)
  {
    for (int i = 0; i < writers.size(); i++)
    {
      CalendarWriter calendarWriter = (CalendarWriter) writers.get(i);
      calendarWriter.write(view);
    }
    return view.getDataSet();
  }
  
  /**
   * Moves to the first day of the period, then to 00:00:00.000; DAY and unknown values change only
   * the time. WEEK moves to the Calendar's first day of the week.
   */
  public static void minimize(Calendar calendar, int period)
  {
    switch (period)
    {
      case YEAR:
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getMinimum(Calendar.DAY_OF_YEAR));
        break;
      case MONTH:
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));
        break;
      case WEEK:
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        break;
      default:
        ;
    }
    calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
    calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
    calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
    calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
  }

  /**
   * Mirror of minimize, ending at 23:59:59 with milliseconds 0, so the last 999 ms of the day lie
   * after the stop. MONTH and YEAR end on the period's actual last day, e.g. 28 February.
   */
  public static void maximize(Calendar calendar, int period)
  {
    switch (period)
    {
      case YEAR:
        // The actual maximum is 365 or 366, depending on the Calendar's year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        break;
      case MONTH:
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        break;
      case WEEK:
        // This gives the day before the first day of the week. Sunday-first gives (1 + 5) % 7 + 1
        // = 7, Saturday; Monday-first gives (2 + 5) % 7 + 1 = 1, Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, (calendar.getFirstDayOfWeek() + 5) % 7 + 1);
        break;
      default:
        ;
    }
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    calendar.set(Calendar.MILLISECOND, 0);
  }
}
