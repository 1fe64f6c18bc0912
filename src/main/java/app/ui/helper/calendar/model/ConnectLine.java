package app.ui.helper.calendar.model;

/**
 * A line joining two days (yyyy.MM.dd, as in DayPickerView's dates), from startDate to endDate.
 */
public class ConnectLine {
    public String startDate;
    public String endDate;

    public ConnectLine(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
