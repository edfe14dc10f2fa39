/*
 * Tests how CalendarManager turns the items its writers add into day, week and month DataSets. A
 * shared manager() fixture supplies timed items, whole-day events and items that are both, and
 * each test asks a view for a fixed date and checks field names, date strings and nested row sets.
 * Week layout follows the JVM default locale, not the locale given to the manager, so most tests
 * assume a Sunday-first default and one test switches to a Monday-first default and restores it.
 */
package nl.eo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.dynasol.simpletags.DataSet;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class CalendarManagerTest
{
  /**
   * clear() zeroes every field, milliseconds included, before the set, so the built times are
   * exact and limit comparisons to the minute behave the same on every run.
   */
  private static Calendar at(int year, int month, int date, int hour, int minute)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, month, date, hour, minute, 0);
    return calendar;
  }

  /**
   * Tuesday 10 March 2026: a timed item with an extra field and one crossing midnight; Wednesday
   * a whole-day event; Thursday a whole-day item that is both.
   */
  private static CalendarManager manager()
  {
    // Locale.UK supplies the English day and month names and the day-month-year long date that the
    // assertions expect.
    CalendarManager manager = new CalendarManager(Locale.UK);
    manager.addWriter(new CalendarWriter()
    {
      public void write(CalendarView view)
      {
        CalendarItem item = new CalendarItem(at(2026, Calendar.MARCH, 10, 14, 0), at(2026, Calendar.MARCH, 10, 15, 30), CalendarItem.DAYITEM);
        item.setTeaser("Meeting");
        item.setExtraField("place", "Hilversum");
        view.add(item);
        // Crosses midnight, so the day view of its first day shows only a start and the next day
        // shows only a stop.
        item = new CalendarItem(at(2026, Calendar.MARCH, 10, 23, 0), at(2026, Calendar.MARCH, 11, 1, 0), CalendarItem.DAYITEM);
        item.setTeaser("Night");
        view.add(item);
        // This constructor takes a period rather than a stop time and derives the stop from it, as
        // periodsEndOnTheirLastDay checks.
        item = new CalendarItem(at(2026, Calendar.MARCH, 11, 12, 0), CalendarManager.DAY, CalendarItem.DAYEVENT);
        item.setTeaser("Holiday");
        view.add(item);
        // BOTH makes the item appear in a day's dayitems and in its dayevents.
        item = new CalendarItem(at(2026, Calendar.MARCH, 12, 12, 0), CalendarManager.DAY, CalendarItem.BOTH);
        item.setTeaser("Both");
        view.add(item);
      }
    });
    return manager;
  }

  @Test
  public void dayViewListsTheItemsOfItsDay()
  {
    Calendar now = at(2026, Calendar.MARCH, 10, 9, 0);
    // With null limits both previous and next are filled in.
    DataSet day = manager().getDayView(now, at(2026, Calendar.MARCH, 10, 0, 0), null, null);

    assertEquals("Tuesday", day.getData("day"));
    assertEquals("20260310", day.getData("date"));
    assertEquals("10 March 2026", day.getData("datelong"));
    assertEquals("10", day.getData("dayofmonth"));
    // The empty string marks the viewed day as today, because now falls on it; a day that is not
    // today has no currentday field at all.
    assertEquals("", day.getData("currentday"));
    assertEquals("20260309", day.getData("previous"));
    assertEquals("20260311", day.getData("next"));
    // A day without events has no dayevents field, not an empty set.
    assertNull(day.getDataSet("dayevents"));
    DataSet items = day.getDataSet("dayitems");
    assertEquals(2, items.size());
    items.setRow(0);
    assertEquals("14:00", items.getData("starttime"));
    assertEquals("15:30", items.getData("stoptime"));
    assertEquals("Meeting", items.getData("teaser"));
    assertEquals("Hilversum", items.getData("place"));
    items.setRow(1);
    assertEquals("23:00", items.getData("starttime"));
    // No stoptime because this item ends on the following day.
    assertNull(items.getData("stoptime"));
    assertEquals("Night", items.getData("teaser"));
  }

  @Test
  public void weekViewListsItsSevenDaysWithTheirItems()
  {
    Calendar now = at(2026, Calendar.JANUARY, 1, 9, 0);
    // Viewing a Wednesday; previous is the same weekday seven days earlier, 11 − 7 = 4.
    DataSet week = manager().getWeekView(now, at(2026, Calendar.MARCH, 11, 0, 0), null, null);

    assertEquals("11", week.getData("week"));
    assertEquals("20260311", week.getData("date"));
    assertEquals("20260304", week.getData("previous"));
    DataSet days = week.getDataSet("day");
    assertEquals(7, days.size());
    days.setRow(0);
    assertEquals("20260308", days.getData("date"));
    // now is in January, so no day of this week is marked as today, and the week view leaves
    // dayinmonth unset on row 0.
    assertNull(days.getData("currentday"));
    assertNull(days.getData("dayinmonth"));
    days.setRow(3);
    DataSet items = days.getDataSet("dayitems");
    assertEquals(1, items.size());
    // Row 3 is the 11th: the midnight-crossing item shows only its 01:00 stop.
    assertNull(items.getData("starttime"));
    assertEquals("01:00", items.getData("stoptime"));
    assertEquals("Holiday", days.getDataSet("dayevents").getData("teaser"));
    days.setRow(4);
    assertEquals("Both", days.getDataSet("dayitems").getData("teaser"));
    assertEquals("Both", days.getDataSet("dayevents").getData("teaser"));
    days.setRow(6);
    assertEquals("20260314", days.getData("date"));
  }

  @Test
  public void monthViewListsWholeWeeksAroundTheMonth()
  {
    Calendar now = at(2026, Calendar.JANUARY, 1, 9, 0);
    DataSet month = manager().getMonthView(now, at(2026, Calendar.MARCH, 10, 0, 0), null, null);

    assertEquals("March", month.getData("month"));
    assertEquals("2026", month.getData("year"));
    // Previous and next keep the day of month and move one month: 10 March gives 20260210 and
    // 20260410.
    assertEquals("20260210", month.getData("previous"));
    assertEquals("20260410", month.getData("next"));
    DataSet weeks = month.getDataSet("week");
    // March 2026 runs Sunday the 1st to Tuesday the 31st; with Sunday-first weeks the rows cover 1
    // March to 4 April, 35 days, so 5 weeks.
    assertEquals(5, weeks.size());
    weeks.setRow(1);
    DataSet days = weeks.getDataSet("day");
    days.setRow(2);
    assertEquals("20260310", days.getData("date"));
    // Days inside the viewed month carry an empty dayinmonth, while trailing days of the next
    // month have none.
    assertEquals("", days.getData("dayinmonth"));
    assertEquals(2, days.getDataSet("dayitems").size());
    weeks.setRow(4);
    days = weeks.getDataSet("day");
    days.setRow(6);
    assertEquals("20260404", days.getData("date"));
    assertNull(days.getData("dayinmonth"));
  }

  @Test
  public void previousAndNextOnlyWithinTheLimits()
  {
    Calendar now = at(2026, Calendar.MARCH, 10, 9, 0);
    Calendar previousLimit = at(2026, Calendar.MARCH, 9, 0, 0);
    Calendar nextLimit = at(2026, Calendar.MARCH, 11, 23, 59);
    Calendar viewTime = at(2026, Calendar.MARCH, 10, 9, 0);

    DataSet day = manager().getDayView(now, viewTime, previousLimit, nextLimit);
    // The day limits allow the 9th and the 11th, since each falls within its limit.
    assertEquals("20260309", day.getData("previous"));
    assertEquals("20260311", day.getData("next"));

    DataSet week = manager().getWeekView(now, viewTime, previousLimit, nextLimit);
    // The week steps land on the 3rd and the 17th, both outside the limits, so both links are
    // dropped.
    assertNull(week.getData("previous"));
    assertNull(week.getData("next"));

    // The next month lands exactly on the limit time, which still counts as allowed.
    DataSet month = manager().getMonthView(now, viewTime, null, at(2026, Calendar.APRIL, 10, 9, 0));
    assertEquals("20260210", month.getData("previous"));
    assertEquals("20260410", month.getData("next"));
    // Limits one minute inside the target times remove both links.
    month = manager().getMonthView(now, viewTime, at(2026, Calendar.FEBRUARY, 10, 9, 1), at(2026, Calendar.APRIL, 10, 8, 59));
    assertNull(month.getData("previous"));
    assertNull(month.getData("next"));
  }

  @Test
  public void stopBeforeStartIsRefused()
  {
    CalendarManager manager = new CalendarManager(Locale.UK);
    manager.addWriter(new CalendarWriter()
    {
      public void write(CalendarView view)
      {
        view.add(new CalendarItem(at(2026, Calendar.MARCH, 10, 15, 0), at(2026, Calendar.MARCH, 10, 14, 0), CalendarItem.DAYITEM));
      }
    });
    Calendar now = at(2026, Calendar.MARCH, 10, 9, 0);
    // The writer runs while the view is built, so the exception leaves getDayView itself.
    assertThrows(StopTimeBeforeStartTimeException.class, () -> manager.getDayView(now, now, null, null));
  }

  @Test
  public void periodsEndOnTheirLastDay()
  {
    Calendar now = at(2026, Calendar.JANUARY, 1, 9, 0);
    DataSet weeks = manager().getMonthView(now, at(2026, Calendar.FEBRUARY, 1, 0, 0), null, null).getDataSet("week");
    // February 2026 starts on a Sunday and has 28 days, so exactly four weeks fill it.
    assertEquals(4, weeks.size());
    weeks.setRow(3);
    DataSet days = weeks.getDataSet("day");
    days.setRow(6);
    assertEquals("20260228", days.getData("date"));

    // A MONTH period stops on the month's last day, the 30th of November, and a YEAR period on day
    // 365 of a non-leap year.
    Calendar stop = new CalendarItem(at(2026, Calendar.NOVEMBER, 12, 9, 0), CalendarManager.MONTH, CalendarItem.DAYEVENT).getStopTime();
    assertEquals(Calendar.NOVEMBER, stop.get(Calendar.MONTH));
    assertEquals(30, stop.get(Calendar.DATE));
    stop = new CalendarItem(at(2026, Calendar.MAY, 12, 9, 0), CalendarManager.YEAR, CalendarItem.DAYEVENT).getStopTime();
    assertEquals(2026, stop.get(Calendar.YEAR));
    assertEquals(365, stop.get(Calendar.DAY_OF_YEAR));
  }

  @Test
  public void weeksStartOnTheDefaultLocalesFirstDay()
  {
    Locale locale = Locale.getDefault();
    // The Dutch default makes weeks start on Monday, so the week of Wednesday the 11th runs from
    // the 9th to the 15th.
    Locale.setDefault(new Locale("nl", "NL"));
    try
    {
      Calendar now = at(2026, Calendar.JANUARY, 1, 9, 0);
      DataSet days = manager().getWeekView(now, at(2026, Calendar.MARCH, 11, 0, 0), null, null).getDataSet("day");
      assertEquals(7, days.size());
      days.setRow(0);
      assertEquals("20260309", days.getData("date"));
      days.setRow(6);
      assertEquals("20260315", days.getData("date"));

      DataSet weeks = manager().getMonthView(now, at(2026, Calendar.APRIL, 1, 0, 0), null, null).getDataSet("week");
      // April 2026 starts on a Wednesday, so it is the third cell of week 0, and five Monday-first
      // weeks end on Sunday 3 May.
      assertEquals(5, weeks.size());
      weeks.setRow(0);
      days = weeks.getDataSet("day");
      days.setRow(2);
      assertEquals("20260401", days.getData("date"));
      weeks.setRow(4);
      days = weeks.getDataSet("day");
      days.setRow(6);
      assertEquals("20260503", days.getData("date"));

      Calendar time = Calendar.getInstance();
      time.setTime(at(2026, Calendar.MARCH, 11, 9, 0).getTime());
      CalendarItem item = new CalendarItem(time, CalendarManager.WEEK, CalendarItem.DAYEVENT);
      assertEquals(9, item.getStartTime().get(Calendar.DATE));
      assertEquals(15, item.getStopTime().get(Calendar.DATE));
    }
    finally
    {
      // Restores the default so later tests keep their Sunday-first expectations.
      Locale.setDefault(locale);
    }
  }
}
