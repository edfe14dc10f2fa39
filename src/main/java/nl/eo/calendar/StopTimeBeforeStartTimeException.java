/*
 * Unchecked error raised by CalendarItem when a stop time precedes its start time.
 */
package nl.eo.calendar;

public class StopTimeBeforeStartTimeException extends RuntimeException
{
  public StopTimeBeforeStartTimeException(String message)
  {
    super(message);
  }
}
