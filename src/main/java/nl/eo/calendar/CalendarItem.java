/*
 * Holds one calendar entry: start and stop times, a type routing it to day items, day events or
 * both, a teaser, and extra string fields that views copy into their output.
 */
package nl.eo.calendar;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarItem
{
  private Calendar startTime;
  private Calendar stopTime;
  private String teaser;
  public static final int DAYITEM = 0;
  public static final int DAYEVENT = 1;
  public static final int BOTH = 2;
  int type;
  HashMap extraFields = new HashMap();

  public CalendarItem(Calendar startTime, Calendar stopTime, int type)
  {
    // Equal start and stop times pass; only a stop strictly earlier than the start is rejected.
    if (stopTime.before(startTime))
      throw new StopTimeBeforeStartTimeException("Stop time before start time.");

    this.startTime = startTime;
    this.stopTime = stopTime;
    this.type = type;
  }

  public CalendarItem(Calendar time, int period, int type)
  {
    // Cloning leaves the caller's Calendar untouched while the span is widened to the whole
    // period, e.g. DAY yields 00:00:00.000 to 23:59:59.000.
    this.startTime = (Calendar) time.clone();
    CalendarManager.minimize(startTime, period);
    this.stopTime = (Calendar) time.clone();
    CalendarManager.maximize(stopTime, period);
    this.type = type;
  }

  public void setTeaser(String teaser)
  {
    this.teaser = teaser;
  }

  public Calendar getStartTime()
  {
    return startTime;
  }

  public Calendar getStopTime()
  {
    return stopTime;
  }

  public String getTeaser()
  {
    return teaser;
  }

  public int getType()
  {
    return type;
  }

  public void setExtraField(String key, String value)
  {
    extraFields.put(key, value);
  }
  
  public HashMap getExtraFields()
  {
    return extraFields;
  }
}
