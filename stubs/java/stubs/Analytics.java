package stubs;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the analytics service: it keeps its session and the events it received, for take() to read back. */
public final class Analytics {
    private static final List<String> events = new ArrayList<>();
    private static boolean session;

    private Analytics() {}

    public static void startSession() {
        session = true;
    }

    public static boolean inSession() {
        return session;
    }

    public static void onEvent(String id, String value) {
        events.add(id + ": " + value);
    }

    public static void onCharge(String transId, float price) {
        events.add("charge: " + transId + " " + price);
    }

    /** The events received since the last take; the list is cleared. */
    public static List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }
}
