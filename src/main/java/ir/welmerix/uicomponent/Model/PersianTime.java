/*
 * An hour and a minute stored as given, with no range check; the empty constructor leaves both at
 * zero.
 */
package ir.welmerix.uicomponent.Model;

public class PersianTime {

    private int hour;
    private int minute;

    public PersianTime() {
    }

    public PersianTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
