/*
 * Base for tags that register a writer with their enclosing CalendarTag; subclasses must set
 * writer before this doStartTag runs.
 */
package nl.eo.calendar;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public abstract class CalendarWriterTag extends TagSupport
{
  protected CalendarWriter writer;
  
  public int doStartTag() throws JspTagException
  {
    Tag parent = getParent();
    // Only a direct parent CalendarTag is accepted; any other nesting fails the page.
    if (parent != null && parent instanceof CalendarTag)
    {
      CalendarTag calendarTag = (CalendarTag) parent;
      calendarTag.addWriter(writer);
      return SKIP_BODY;
    }
    else
    {
      throw new JspTagException("Could not find parent calendar tag.");
    }
  }
  
  public int doAfterBody()
  {
    writer = null;
    return SKIP_BODY;
  }
}
