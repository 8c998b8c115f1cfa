/*
 * Holds one time slot with an id and start and end times stored as the given strings. toString
 * joins them as "start-end", so "10:00" and "12:00" become "10:00-12:00".
 */
package gartabex.com.Utilities;

import java.text.ParseException;

public final class Slot {


    int id;
    String starttime;
    String endtime;

    /**
     * The constructor declares ParseException, so callers must handle it even though the
     * constructor only stores the values.
     */
    public Slot(int id, String starttime, String endtime) throws ParseException {
        super();
        this.id = id;
        this.starttime = starttime;
        this.endtime=endtime;
    }

    public final int getId() {
        return id;

    }
    public final String getStarttime() {
        return starttime;

    }
    public final String getEndtime() {
        return endtime;

    }

    @Override
    public final String toString() {
        return starttime+"-"+endtime;
    }
}
