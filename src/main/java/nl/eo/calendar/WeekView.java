/*
 * Builds one calendar week of DayView objects around a view date and turns it into a DataSet for
 * templates. The constructor fixes the week's bounds and creates the DayViews in date order.
 * setMonthView and add pass their arguments on to those days, and getDataSet combines the days'
 * data with links to the neighbouring weeks within the optional limits.
 */
package nl.eo.calendar;

import com.dynasol.simpletags.DataSet;

import java.util.Calendar;
import java.util.Vector;

/**
 * View for maintaining information for a calendar week.
 */
public class WeekView implements CalendarView {
    private CalendarManager calendarManager;
    private Calendar currentTime;
    private Calendar viewTime;
    private Calendar previousLimit;
    private Calendar nextLimit;
    private Vector days = new Vector();
    private Calendar startTime;
    private Calendar stopTime;
    private MonthView monthView;

    public WeekView(CalendarManager calendarManager, Calendar currentTime, Calendar viewTime, Calendar previousLimit, Calendar nextLimit) {
        this.calendarManager = calendarManager;
        this.currentTime = currentTime;
        this.viewTime = viewTime;
        this.previousLimit = previousLimit;
        this.nextLimit = nextLimit;
        startTime = Calendar.getInstance();
        startTime.setTime(viewTime.getTime());
        // The week runs from the Calendar's first day of the week to the day before it.
        startTime.set(Calendar.DAY_OF_WEEK, startTime.getFirstDayOfWeek());
        // Reading the time back makes the Calendar recompute its fields after set, before minimize
        // runs.
        startTime.setTime(startTime.getTime());
        CalendarManager.minimize(startTime, CalendarManager.DAY);
        stopTime = Calendar.getInstance();
        stopTime.setTime(viewTime.getTime());
        // Picks the weekday before the first day of the week, wrapped into 1 to 7. With Sunday (1)
        // as the first day this gives (1+5)%7+1 = 7, Saturday. With Monday (2) it gives 1, Sunday.
        stopTime.set(Calendar.DAY_OF_WEEK, (stopTime.getFirstDayOfWeek() + 5) % 7 + 1);
        stopTime.setTime(stopTime.getTime());
        CalendarManager.maximize(stopTime, CalendarManager.DAY);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(viewTime.getTime());
        // Steps back a day at a time until the date falls before startTime, then one day forward.
        // This reaches the week's first day and keeps viewTime's time of day.
        while (calendar.getTime().getTime() >= startTime.getTime().getTime()) {
            calendar.add(Calendar.DAY_OF_MONTH, - 1);
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        while (calendar.getTime().getTime() <= stopTime.getTime().getTime()) {
            // Each DayView gets its own clone because calendar keeps changing in this loop.
            days.add(new DayView(calendarManager, currentTime, (Calendar) calendar.clone(), previousLimit, nextLimit));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setMonthView(MonthView monthView) {
        this.monthView = monthView;
        // Pass the month view on to all days in the week.
        for (int i = 0; i < days.size(); i ++) {
            DayView dayView = (DayView) days.get(i);
            dayView.setMonthView(monthView);
        }
    }

    public void add(CalendarItem calendarItem) {
        // Add the item to all applicable day views.
        for (int i = 0; i < days.size(); i ++) {
            DayView dayView = (DayView) days.get(i);
            dayView.add(calendarItem);
        }
    }

    // Returns the week calendar view as DataSet, for HTML representation.
    public DataSet getDataSet() {
        DataSet week = new DataSet();
        Calendar previous = Calendar.getInstance();
        previous.setTime(viewTime.getTime());
        previous.add(Calendar.DAY_OF_MONTH, - 7);
        // A null limit leaves that side open, and both limits are inclusive. The "previous" key is
        // set only when the date one week back lies between them.
        if ((previousLimit == null || previous.after(previousLimit) || previous.equals(previousLimit)) && (nextLimit == null || previous.before(nextLimit) || previous.equals(nextLimit))) {
            week.set("previous", calendarManager.dateFormatter.format(previous.getTime()));
        }
        Calendar next = Calendar.getInstance();
        next.setTime(viewTime.getTime());
        next.add(Calendar.DAY_OF_MONTH, 7);
        if ((previousLimit == null || next.after(previousLimit) || next.equals(previousLimit)) && (nextLimit == null || next.before(nextLimit) || next.equals(nextLimit))) {
            week.set("next", calendarManager.dateFormatter.format(next.getTime()));
        }
        // The week number follows viewTime's own week rules, not startTime.
        week.set("week", "" + viewTime.get(Calendar.WEEK_OF_YEAR));
        week.set("date", calendarManager.dateFormatter.format(viewTime.getTime()));
        DataSet day = new DataSet();
        week.set("day", day);
        for (int i = 0; i < days.size(); i ++) {
            // Days are appended in date order, from the first to the last day of the week.
            day.addMap(((DayView) days.get(i)).getDataSet().getMap());
        }
        return week;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

}

// EOF
