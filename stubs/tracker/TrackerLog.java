// Shared recorder for the ad-tracker stand-ins (the real trackers are not available here): logs each call and keeps it for tests.
package tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackerLog {
    /** One line per call, "<Class>.<method> <values>", oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void add(String line) {
        Log.i("tracker", line);
        EVENTS.add(line);
    }
}
