/*
 * Contract for a view: it receives items, exposes the span it covers and renders a DataSet.
 */
package nl.eo.calendar;

import com.dynasol.simpletags.DataSet;

import java.util.Calendar;

public interface CalendarView
{
  public void add(CalendarItem calendarItem); 
  public Calendar getStartTime(); 
  public Calendar getStopTime();
  public DataSet getDataSet();
}
