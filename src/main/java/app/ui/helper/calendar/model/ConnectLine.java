package app.ui.helper.calendar.model;

/**
 * A line joining two days (yyyy.MM.dd, as in DayPickerView's dates), from startDate to endDate.
 */
public class ConnectLine {
}
