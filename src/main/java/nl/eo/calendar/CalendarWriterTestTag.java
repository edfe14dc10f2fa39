/*
 * Registers a CalendarWriterTest; the writer is assigned before the base class registers it.
 */
package nl.eo.calendar;

import javax.servlet.jsp.JspTagException;

public class CalendarWriterTestTag extends CalendarWriterTag
{
  public int doStartTag() throws JspTagException
  {
    writer = new CalendarWriterTest();
    return super.doStartTag();
  }
}
