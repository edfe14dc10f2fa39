/*
 * Collects the items of one day, from 00:00:00.000 to 23:59:59.000 of the view date, and renders
 * them. add sorts each item by how it overlaps the day and records whether its start and stop fall
 * inside, which decides whether times are shown. getDataSet combines the view date's labels with
 * previous and next links allowed by the limits. It also adds a current-day flag, an in-month flag
 * when a MonthView is attached, and the collected items and events.
 */
package nl.eo.calendar;

import com.dynasol.simpletags.DataSet;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DayView implements CalendarView
{
  private CalendarManager calendarManager;  
  private Calendar currentTime;
  private Calendar viewTime;
  private Calendar previousLimit;
  private Calendar nextLimit;
  private Vector items = new Vector();
  private DataSet dayItems = new DataSet();
  private DataSet dayEvents = new DataSet();
  private Calendar startTime;
  private Calendar stopTime;
  private MonthView monthView;

  public DayView(CalendarManager calendarManager, Calendar currentTime, Calendar viewTime, Calendar previousLimit, Calendar nextLimit)
  {
    this.calendarManager = calendarManager;
    this.currentTime = currentTime;
    this.viewTime = viewTime;
    this.previousLimit = previousLimit;
    this.nextLimit = nextLimit;
    startTime = Calendar.getInstance();
    startTime.setTime(viewTime.getTime());
    CalendarManager.minimize(startTime, CalendarManager.DAY);
    stopTime = Calendar.getInstance();
    stopTime.setTime(viewTime.getTime());
    CalendarManager.maximize(stopTime, CalendarManager.DAY);
  }

  public void setMonthView(MonthView monthView)
  {
    this.monthView = monthView;
  }
  
  /**
   * Only items overlapping the day are kept. An item whose stop equals the view start, or whose
   * start equals the view stop, still counts because the skip tests use strict before and after.
   */
  public void add(CalendarItem calendarItem)
  {
    if (startTime.before(calendarItem.getStartTime()))
    {
      if (stopTime.after(calendarItem.getStopTime()))
      {
        // view       : xxxxxxxxxxxxxxxxxxxxxxxx
        // item       :    xxxxxx
        add(calendarItem, true, true);
      }
      else if (stopTime.equals(calendarItem.getStopTime()))
      {
        // view       : xxxxxxxxxxxxxxxxxxxxxxxx
        // item       :    xxxxxxxxxxxxxxxxxxxxx
        add(calendarItem, true, true);
      }
      else if (stopTime.before(calendarItem.getStartTime()))
      {
        // The item does not fall within this view.
      }
      else
      {
        // view       : xxxxxxxxxxxxxxxxxxxxxxxx
        // item       :    xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
        add(calendarItem, true, false);
      }
    }
    else if (startTime.equals(calendarItem.getStartTime()))
    {
      if (stopTime.after(calendarItem.getStopTime()))
      {
        // view       : xxxxxxxxxxxxxxxxxxxxxxxx
        // item       : xxxxxx
        add(calendarItem, true, true);
      }
      else if (stopTime.equals(calendarItem.getStopTime()))
      {
        // view       : xxxxxxxxxxxxxxxxxxxxxxxx
        // item       : xxxxxxxxxxxxxxxxxxxxxxxx
        add(calendarItem, true, true);
      }
      else
      {
        // view       : xxxxxxxxxxxxxxxxxxxxxxxx
        // item       : xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
        add(calendarItem, true, false);
      }
    }
    else
    {
      if (stopTime.after(calendarItem.getStopTime()))
      {
        // Reached when the item starts before the day and ends before the day ends; it is skipped
        // only if it ends before the day starts.
        if (startTime.after(calendarItem.getStopTime()))
        {
          // The item does not fall within this view.
        }
        else
        {
          // view       :    xxxxxxxxxxxxxxxxxxxxxxxx
          // item       : xxxxxxxxxxxxxxxxxxxx
          add(calendarItem, false, true);
        }
      }
      else if (stopTime.equals(calendarItem.getStopTime()))
      {
        // view       :    xxxxxxxxxxxxxxxxxxxxxxxx
        // item       : xxxxxxxxxxxxxxxxxxxxxxxxxxx
        add(calendarItem, false, true);
      }
      else
      {
        // view       :    xxxxxxxxxxxxxxxxxxxxxxxx
        // item       : xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
        add(calendarItem, false, false);
      }
    }
  }

  /**
   * DAYITEM or BOTH adds an entry to dayItems, and DAYEVENT or BOTH adds one to dayEvents, so BOTH
   * appears in each; other type values are dropped. Times are formatted only for ends inside the
   * day, so an item running in from the previous day has no starttime.
   */
  private void add(CalendarItem calendarItem, boolean startTimeInView, boolean stopTimeInView)
  {
    if (calendarItem.getType() == CalendarItem.DAYITEM 
          || calendarItem.getType() == CalendarItem.BOTH)
    {
      dayItems.add();
      if (startTimeInView)
        dayItems.set("starttime", calendarManager.timeFormatter.format(calendarItem.getStartTime().getTime()));
      if (stopTimeInView)
        dayItems.set("stoptime", calendarManager.timeFormatter.format(calendarItem.getStopTime().getTime()));
      dayItems.set("teaser", calendarItem.getTeaser());
      setExtraFields(calendarItem, dayItems);
    }

    if (calendarItem.getType() == CalendarItem.DAYEVENT 
          || calendarItem.getType() == CalendarItem.BOTH)
    {
      dayEvents.add();
      dayEvents.set("teaser", calendarItem.getTeaser());
      setExtraFields(calendarItem, dayEvents);
    }
  }

  public DataSet getDataSet()
  {
    DataSet dataSet = new DataSet();

    // Previous day in case it's not before previousLimit and not after nextLimit.
    Calendar previous = Calendar.getInstance();
    previous.setTime(viewTime.getTime());
    previous.add(Calendar.DATE, -1);
    // Limits are inclusive and previous keeps viewTime's time of day. When viewing the first
    // allowed day at midnight, the day before falls before previousLimit and no previous link is
    // set.
    if ((previousLimit == null || previous.after(previousLimit) || previous.equals(previousLimit))
          && (nextLimit == null || previous.before(nextLimit) || previous.equals(nextLimit)))
    {
      dataSet.set("previous", calendarManager.dateFormatter.format(previous.getTime()));
    }

    // Next day in case it's not before previousLimit and not after nextLimit.
    Calendar next = Calendar.getInstance();
    next.setTime(viewTime.getTime());
    next.add(Calendar.DATE, 1);
    // With a limit of 7, viewing the day 7 days ahead at midnight puts next at midnight 8 days
    // ahead. That is after nextLimit's 23:59:59 on day 7, so no next link is set.
    if ((previousLimit == null || next.after(previousLimit) || next.equals(previousLimit))
          && (nextLimit == null || next.before(nextLimit) || next.equals(nextLimit)))
    {
      dataSet.set("next", calendarManager.dateFormatter.format(next.getTime()));
    }

    // Set current day if appropriate.
    if (currentTime.get(Calendar.DAY_OF_YEAR) == viewTime.get(Calendar.DAY_OF_YEAR) 
          && currentTime.get(Calendar.YEAR) == viewTime.get(Calendar.YEAR))
    {
      // Only the key's presence carries meaning; the value is empty.
      dataSet.set("currentday", "");
    }
    
    // Set viewDate fields to dataset.
    dataSet.set("day", calendarManager.dayFormatter.format(viewTime.getTime()));
    dataSet.set("date", calendarManager.dateFormatter.format(viewTime.getTime()));
    dataSet.set("datelong", calendarManager.dateLongFormatter.format(viewTime.getTime()));
    dataSet.set("dayofmonth", calendarManager.dayOfMonthFormatter.format(viewTime.getTime()));
    
    // Set only when a MonthView was attached through setMonthView and the day lies in that month's
    // month and year.
    if (monthView != null && monthView.dayInMonth(viewTime))
    {
      dataSet.set("dayinmonth", "");
    }
    
    // Empty collections are omitted, so a missing key means there are no events or items.
    if (dayEvents.size() > 0)
    {
      dataSet.set("dayevents", dayEvents);
    }

    if (dayItems.size() > 0)
    {
      dataSet.set("dayitems", dayItems);
    }

    return dataSet;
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
   * Copies every extra field of the item into the given DataSet, casting each value to String. The
   * order follows HashMap iteration and is unspecified.
   */
  private void setExtraFields(CalendarItem calendarItem, DataSet dsEvents)
  {
    HashMap hashMap = calendarItem.getExtraFields();
    Iterator iterator = hashMap.keySet().iterator();
    while (iterator.hasNext())
    {
      String key = (String) iterator.next();
      dsEvents.set(key, (String) hashMap.get(key));
    }
  }
}
