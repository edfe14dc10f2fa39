/*
 * Fills any view with sample items placed relative to the current time. They cover a short slot,
 * an item crossing midnight, whole-day items of each type and a whole-week item. A yearly event on
 * 5 December is added for every year the view spans.
 */
package nl.eo.calendar;

import java.util.Calendar;

public class CalendarWriterTest implements CalendarWriter
{
  public void write(CalendarView calendarView)
  {
    Calendar currentTime = Calendar.getInstance();
    
    Calendar startTime = Calendar.getInstance();
    Calendar stopTime = Calendar.getInstance();
    // set(year, month, date, hour, minute, second) leaves the millisecond field unchanged from
    // getInstance.
    startTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 14, 0, 0);
    stopTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 15, 30, 0);
    CalendarItem calendarItem = new CalendarItem(startTime, stopTime, CalendarItem.DAYITEM);
    calendarItem.setTeaser("Calendar test");
    calendarView.add(calendarItem);

    startTime = Calendar.getInstance();
    stopTime = Calendar.getInstance();
    startTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 23, 0, 0);
    // Date + 1 relies on lenient Calendar fields, so on a month's last day it rolls into the next
    // month. The 23:00 to 01:00 item shows in both days' views: without a stop time on the first
    // day and without a start time on the second.
    stopTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE) + 1, 1, 0, 0);
    calendarItem = new CalendarItem(startTime, stopTime, CalendarItem.DAYITEM);
    calendarItem.setTeaser("Midnight test");
    calendarView.add(calendarItem);

    startTime = Calendar.getInstance();
    // Adding to DAY_OF_WEEK moves by whole days and carries across week and month ends.
    startTime.add(Calendar.DAY_OF_WEEK, 1);
    calendarItem = new CalendarItem(startTime, CalendarManager.DAY, CalendarItem.DAYEVENT);
    calendarItem.setTeaser("Tomorrow");
    calendarView.add(calendarItem);

    startTime = Calendar.getInstance();
    startTime.add(Calendar.WEEK_OF_YEAR, 1);
    calendarItem = new CalendarItem(startTime, CalendarManager.WEEK, CalendarItem.DAYITEM);
    calendarItem.setTeaser("Next week");
    calendarView.add(calendarItem);

    startTime = Calendar.getInstance();
    startTime.add(Calendar.DAY_OF_WEEK, 2);
    calendarItem = new CalendarItem(startTime, CalendarManager.DAY, CalendarItem.DAYITEM);
    calendarItem.setTeaser("A day item.");
    calendarView.add(calendarItem);

    startTime = Calendar.getInstance();
    startTime.add(Calendar.DAY_OF_WEEK, 3);
    calendarItem = new CalendarItem(startTime, CalendarManager.DAY, CalendarItem.DAYEVENT);
    calendarItem.setTeaser("A day event.");
    calendarView.add(calendarItem);

    startTime = Calendar.getInstance();
    startTime.add(Calendar.DAY_OF_WEEK, 4);
    calendarItem = new CalendarItem(startTime, CalendarManager.DAY, CalendarItem.BOTH);
    calendarItem.setTeaser("Both day item and day event.");
    calendarView.add(calendarItem);
    
    // Month 11 is December because Calendar months count from zero; starting from the view's start
    // keeps the year of the first day shown.
    startTime = (Calendar) calendarView.getStartTime().clone();
    startTime.set(Calendar.MONTH, 11);
    startTime.set(Calendar.DATE, 5);
    calendarItem = new CalendarItem(startTime, CalendarManager.DAY, CalendarItem.DAYEVENT);
    calendarItem.setTeaser("Sinterklaasfeest");
    calendarView.add(calendarItem);

    int startYear = calendarView.getStartTime().get(Calendar.YEAR);
    int stopYear = calendarView.getStopTime().get(Calendar.YEAR);
    // A view spanning a year end gets one more copy for each extra year; roll changes only the
    // year field.
    for (int i = startYear + 1; i <= stopYear; i++)
    {
      startTime = (Calendar) startTime.clone();
      startTime.roll(Calendar.YEAR, 1);
      calendarItem = new CalendarItem(startTime, CalendarManager.DAY, CalendarItem.DAYEVENT);
      calendarItem.setTeaser("Sinterklaasfeest");
      calendarView.add(calendarItem);
    }
  }
}
