/*
 * JSP body tag that picks a locale, checks the requested view, and fixes both the current time and
 * the time to view before its body runs. Nested writer tags register item writers while the body
 * runs. The view DataSet is built on the first getDataSet, getData or get call and then cached, so
 * writers must be added before any data is read. doAfterBody writes out the buffered body and
 * clears the per-request state.
 */
package nl.eo.calendar;

import com.dynasol.simpletags.DataSet;
import com.dynasol.simpletags.DataSetProviderTag;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CalendarTag extends BodyTagSupport implements DataSetProviderTag
{
  private String view;
  private String date;
  private String language;
  private String country;
  private String previousnextlimit;
  private CalendarManager calendarManager;  
  private Calendar currentTime;
  private Calendar viewTime;
  private DataSet ds;
  private Locale locale;

  public void setView(String view)
  {
    this.view = view;
  }

  public void setDate(String date)
  {
    this.date = date;
  }

  public void setLanguage(String language)
  {
    this.language = language;
  }

  public void setCountry(String country)
  {
    this.country = country;
  }
  
  public void setPreviousnextlimit(String days)
  {
    this.previousnextlimit = days;
  }

  public int doStartTag() throws JspTagException
  {
    // Both language and country are needed; if either is missing, the JVM default locale is used.
    if (language != null && country != null)
      locale = new Locale(language, country);
    else
      locale = Locale.getDefault();
    
    calendarManager = new CalendarManager(locale);

    // Any other view value, including a missing one, aborts the tag.
    if (!("day".equals( view ) || "week".equals( view ) || "month".equals( view )))
    {
      throw new JspTagException("Invalid view specified.");
    }

    // Get current date and time
    currentTime = Calendar.getInstance();

    // Get view date and time (current time or specified date)
    viewTime = Calendar.getInstance();
    viewTime.setTime(currentTime.getTime());
    // A missing date or the literal string "null" keeps the current time; otherwise the yyyyMMdd
    // value is parsed, which gives midnight of that day.
    if (!(date == null || date.equals("null")))
    {
      try
      {
        viewTime.setTime(calendarManager.dateFormatter.parse(date));
      }
      catch (ParseException e)
      {
        throw new JspTagException("Invalid date format.");
      }
    }

    return EVAL_BODY_AGAIN;
  }

  public int doAfterBody() throws JspException
  {
    try
    {
      // Clearing ds forces the next use of this tag instance to rebuild its DataSet instead of
      // reusing this request's data.
      calendarManager = null;
      currentTime = null;
      viewTime = null;
      ds = null;
      locale = null;
      bodyContent.writeOut(bodyContent.getEnclosingWriter());
      // SKIP_BODY ends evaluation after a single pass over the body.
      return SKIP_BODY;
    }
    catch (IOException ex)
    {
      throw new JspTagException(ex.toString());
    }
  }

  private void initDataSet()
  {
    // Get limit date if any
    Calendar previousLimit = null;
    Calendar nextLimit = null;
    // The attribute is a day count n. nextLimit becomes the end of the day n days ahead and
    // previousLimit the start of the day n days back, so n = 7 allows navigation across fifteen
    // days centred on today.
    if (previousnextlimit != null)
    {
      try
      {
        // Forward
        int add = Integer.parseInt(previousnextlimit);
        nextLimit = Calendar.getInstance();
        nextLimit.setTime(currentTime.getTime());
        nextLimit.add(Calendar.DATE, add);
        CalendarManager.maximize(nextLimit, CalendarManager.DAY);
        
        // Backward
        add = -add;
        previousLimit = Calendar.getInstance();
        previousLimit.setTime(currentTime.getTime());
        previousLimit.add(Calendar.DATE, add);
        CalendarManager.minimize(previousLimit, CalendarManager.DAY);
      }
      catch (NumberFormatException e)
      {
      }
    }

    // Create appropriate view
    if ("day".equals(view))
    {
      ds = calendarManager.getDayView(currentTime, viewTime, previousLimit, nextLimit);
    }
    else if ("week".equals(view))
    {
      ds = calendarManager.getWeekView(currentTime, viewTime, previousLimit, nextLimit);
    }
    else if ("month".equals(view))
    {
      ds = calendarManager.getMonthView(currentTime, viewTime, previousLimit, nextLimit);
    }
  }

  public DataSet getDataSet(String name)
  {
    // Once ds is built, writers added later are not applied for this request.
    if (ds == null)
    {
      initDataSet();
    }
    return ds.getDataSet(name);
  }

  public String getData(String name)
  {
    if (ds == null)
    {
      initDataSet();
    }
    return ds.getData(name);
  }

  public Object get(String name)
  {
    if (ds == null)
    {
      initDataSet();
    }
    return ds.get(name);
  }

  public void addWriter(CalendarWriter writer)
  {
    calendarManager.addWriter(writer);
  }
}
