/*
 * Supplies items to a view by calling its add method.
 */
package nl.eo.calendar;

public interface CalendarWriter
{
  public void write(CalendarView view);
}
