package app.ui.helper.calendar.model;

/**
 * A day (yyyy.MM.dd, as in DayPickerView's dates) drawn with a background colour.
 */
public class DayBackground {
}
