/*
 * Tests CalendarTag as a page would drive it: the calendar tag starts first with its attributes,
 * then a nested writer tag that finds it as parent and adds an item, after which the calendar
 * serves the view's fields. It also checks that bad attributes and a writer without a parent fail
 * with JspTagException messages.
 */
package nl.eo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dynasol.simpletags.DataSet;

import java.util.Arrays;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;

public class CalendarTagTest
{
  @Test
  public void calendarTagProvidesTheViewWithItsWritersItems() throws Exception
  {
    CalendarTag calendar = new CalendarTag();
    calendar.setView("day");
    // The string "null" asks for today's date, which is why currentday is the empty string below.
    calendar.setDate("null");
    calendar.setLanguage("nl");
    calendar.setCountry("NL");
    // A limit of 0 leaves no room to move, so neither previous nor next is set.
    calendar.setPreviousnextlimit("0");
    calendar.doStartTag();
    CalendarWriterTestTag writer = new CalendarWriterTestTag();
    writer.setParent(calendar);
    writer.doStartTag();

    // The day is only known to be a Dutch weekday name, since the date is today.
    assertTrue(Arrays.asList("maandag", "dinsdag", "woensdag", "donderdag", "vrijdag", "zaterdag", "zondag").contains(calendar.getData("day")));
    assertEquals("", calendar.get("currentday"));
    assertNull(calendar.getData("previous"));
    assertNull(calendar.getData("next"));
    DataSet items = calendar.getDataSet("dayitems");
    items.setRow(0);
    assertEquals("14:00", items.getData("starttime"));
    assertEquals("Calendar test", items.getData("teaser"));
  }

  @Test
  public void misuseIsReportedAsJspTagException()
  {
    CalendarTag calendar = new CalendarTag();
    calendar.setView("year");
    assertEquals("Invalid view specified.", assertThrows(JspTagException.class, calendar::doStartTag).getMessage());
    calendar.setView("month");
    calendar.setDate("tomorrow");
    assertEquals("Invalid date format.", assertThrows(JspTagException.class, calendar::doStartTag).getMessage());
    CalendarWriterTestTag writer = new CalendarWriterTestTag();
    // Without a parent set, the writer finds no calendar tag to add to.
    assertEquals("Could not find parent calendar tag.", assertThrows(JspTagException.class, writer::doStartTag).getMessage());
  }
}
