package net.brirodor.afw.cmds;

import java.util.ArrayList;
import java.util.Date;

import net.brirodor.util.TimeInterval;

/**
 * Stack of time marks: mark pushes the current time, peek measures from the newest mark, and
 * release pops it.
 */
final class TimeMarks {
    private ArrayList<Date> marks;

    // making constructor private
    private TimeMarks() { }

    // supporting private-static-final-INSTANCE pattern
    public static TimeMarks getInstance() { return InstanceHolder.INSTANCE; }

    // must use inner class for multi-threaded support
    private static final class InstanceHolder {
        public static final TimeMarks INSTANCE = new TimeMarks();
    }

    // SYNCHRONIZED method, because we regard all accesses from multiple threads
    public final synchronized TimeInterval mark () {
        long curtime;
        if (marks == null) {
            marks = new ArrayList<Date>(5);
        }
        // A fresh mark returns a zero-length interval starting and ending now.
        marks.add(new Date(curtime = System.currentTimeMillis()));
        return new TimeInterval(curtime, curtime);
    }

    // SYNCHRONIZED method, because we regard all accesses from multiple threads
    public final synchronized TimeInterval peek() {
        long curtime = System.currentTimeMillis();
        // With no marks, the interval is zero-length instead of failing.
        return new TimeInterval((marks == null ? curtime : marks.get(marks.size()-1).getTime()),
                                curtime);
    }

    // SYNCHRONIZED method, because we regard all accesses from multiple threads
    public final synchronized TimeInterval release() {
        long curtime = System.currentTimeMillis(), oldtime;
        // Release without any mark also gives a zero-length interval rather than an exception.
        if (marks == null) oldtime = curtime;
        else {
            oldtime = marks.remove(marks.size()-1).getTime();
            // Dropping the emptied list keeps the null check as the one "no marks" test in all
            // three methods.
            if (marks.size() == 0) marks = null;
        }
        return new TimeInterval(oldtime, curtime);
    }
}
