// Stand-in for the device SDK's time struct (see StandInDevice).
package com.company.NetSDK;

import java.io.Serializable;
import java.util.Calendar;

public class NET_TIME implements Serializable {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;

    long toMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(dwYear, dwMonth - 1, dwDay, dwHour, dwMinute, dwSecond);
        return c.getTimeInMillis();
    }

    static NET_TIME of(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        NET_TIME t = new NET_TIME();
        t.dwYear = c.get(Calendar.YEAR);
        t.dwMonth = c.get(Calendar.MONTH) + 1;
        t.dwDay = c.get(Calendar.DAY_OF_MONTH);
        t.dwHour = c.get(Calendar.HOUR_OF_DAY);
        t.dwMinute = c.get(Calendar.MINUTE);
        t.dwSecond = c.get(Calendar.SECOND);
        return t;
    }
}
