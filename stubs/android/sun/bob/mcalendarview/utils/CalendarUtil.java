// Stand-in for the outside calendar view library (sun.bob.mcalendarview), which no registry serves
// to this build. Written from this project's callers: only the members they use.
package sun.bob.mcalendarview.utils;

import java.util.Calendar;

/**
 * Today's date. The parts are read from the clock each time, so they stay right after midnight.
 */
public class CalendarUtil {
    public static final Today date = new Today();

    public static class Today {
        public int getYear() {
            return Calendar.getInstance().get(Calendar.YEAR);
        }

        /** 1 to 12. */
        public int getMonth() {
            return Calendar.getInstance().get(Calendar.MONTH) + 1;
        }

        public int getDay() {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
    }
}
