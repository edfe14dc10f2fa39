/*
 * Builds a month grid running from the start of the week holding the month's first day to the end
 * of the week holding its last day. Each grid row is a WeekView linked back to this view, and
 * every item is offered to every week. getDataSet gathers each week's map under "week", along with
 * month and year labels and limited previous and next links. dayInMonth tells DayView whether a
 * day belongs to the viewed month.
 */
package nl.eo.calendar;

import com.dynasol.simpletags.DataSet;

import java.util.Calendar;
import java.util.Vector;

public class MonthView implements CalendarView
{
  private CalendarManager calendarManager;  
  private Calendar currentTime;
  private Calendar viewTime;
  private Calendar previousLimit;
  private Calendar nextLimit;
  private Calendar startTime;
  private Calendar stopTime;
  private Vector weeks = new Vector();

  public MonthView(CalendarManager calendarManager, Calendar currentTime, Calendar viewTime, Calendar previousLimit, Calendar nextLimit)
  {
    this.calendarManager = calendarManager;
    this.currentTime = currentTime;
    this.viewTime = viewTime;
    this.previousLimit = previousLimit;
    this.nextLimit = nextLimit;
    startTime = Calendar.getInstance();
    startTime.setTime(viewTime.getTime());
    startTime.set(Calendar.DATE, startTime.getMinimum(Calendar.DATE));
    // Each setTime(getTime()) computes the pending field change before the next set. The
    // DAY_OF_WEEK adjustment then acts on the already moved date instead of being resolved
    // together with stale fields.
    startTime.setTime(startTime.getTime());
    // The grid starts on the Calendar's first day of the week and ends on the day before it.
    startTime.set(Calendar.DAY_OF_WEEK, startTime.getFirstDayOfWeek());
    startTime.setTime(startTime.getTime());
    CalendarManager.minimize(startTime, CalendarManager.DAY);
    startTime.setTime(startTime.getTime());
    stopTime = Calendar.getInstance();
    stopTime.setTime(viewTime.getTime());
    stopTime.set(Calendar.DATE, stopTime.getActualMaximum(Calendar.DATE));
    stopTime.setTime(stopTime.getTime());
    // Same formula as maximize for WEEK: the day before the first day of the week, which is the
    // grid's last column.
    stopTime.set(Calendar.DAY_OF_WEEK, (stopTime.getFirstDayOfWeek() + 5) % 7 + 1);
    stopTime.setTime(stopTime.getTime());
    CalendarManager.maximize(stopTime, CalendarManager.DAY);
    stopTime.setTime(stopTime.getTime());

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(viewTime.getTime());
    // Steps back whole weeks from viewTime past the grid start, then one forward, landing in the
    // first grid week on viewTime's weekday and time. A Thursday 10:00 view in a five-row grid
    // yields five WeekViews, each anchored on a Thursday at 10:00.
    while (calendar.getTime().getTime() >= startTime.getTime().getTime())
    {
      calendar.add(Calendar.WEEK_OF_YEAR, -1);
    }
    calendar.add(Calendar.WEEK_OF_YEAR, 1);
    while (calendar.getTime().getTime() <= stopTime.getTime().getTime())
    {
      // Cloned because calendar keeps moving after this week is created.
      WeekView weekView = new WeekView(calendarManager, currentTime, (Calendar) calendar.clone(), previousLimit, nextLimit);
      weekView.setMonthView(this);
      weeks.add(weekView);
      calendar.add(Calendar.WEEK_OF_YEAR, 1);
    }
  }

  public void add(CalendarItem calendarItem)
  {
    for (int i = 0; i < weeks.size(); i++)
    {
      WeekView weekView = (WeekView) weeks.get(i);
      weekView.add(calendarItem);
    }
  }

  public DataSet getDataSet()
  {
    DataSet month = new DataSet();

    // Previous in case it's not before previousLimit and not after nextLimit.
    Calendar previous = Calendar.getInstance();
    previous.setTime(viewTime.getTime());
    // Calendar.add clamps to the last valid day, so 31 March minus one month gives the last day of
    // February. The result keeps viewTime's time of day for the inclusive limit test.
    previous.add(Calendar.MONTH, -1);
    if ((previousLimit == null || previous.after(previousLimit) || previous.equals(previousLimit))
          && (nextLimit == null || previous.before(nextLimit) || previous.equals(nextLimit)))
    {
      month.set("previous", calendarManager.dateFormatter.format(previous.getTime()));
    }

    // Next in case it's not before previousLimit and not after nextLimit.
    Calendar next = Calendar.getInstance();
    next.setTime(viewTime.getTime());
    next.add(Calendar.MONTH, 1);
    if ((previousLimit == null || next.after(previousLimit) || next.equals(previousLimit))
          && (nextLimit == null || next.before(nextLimit) || next.equals(nextLimit)))
    {
      month.set("next", calendarManager.dateFormatter.format(next.getTime()));
    }

    // Set viewDate fields to dataset.
    month.set("month", calendarManager.monthFormatter.format(viewTime.getTime()));
    month.set("year", calendarManager.yearFormatter.format(viewTime.getTime()));

    DataSet week = new DataSet();
    month.set("week", week);
    Calendar weekOfYear = Calendar.getInstance();
    weekOfYear.setTime(startTime.getTime());
    for (int i = 0; i < weeks.size(); i++)
    {
      WeekView weekView = (WeekView) weeks.get(i);
      // Weeks are appended in grid order, top row first.
      week.addMap(weekView.getDataSet().getMap());
      weekOfYear.add(Calendar.WEEK_OF_YEAR, 1);
    }

    return month;
  }

  public Calendar getStartTime()
  {
    return startTime;
  }

  public Calendar getStopTime()
  {
    return stopTime;
  }
  
  /**
   * Only month and year are compared with viewTime, so day of month and time of day are ignored.
   */
  public boolean dayInMonth(Calendar calendar)
  {
    boolean dayInMonth = false;
    if (calendar.get(Calendar.MONTH) == viewTime.get(Calendar.MONTH) 
          && calendar.get(Calendar.YEAR) == viewTime.get(Calendar.YEAR))
    {
      dayInMonth = true;
    }
    
    return dayInMonth;
  }
}
