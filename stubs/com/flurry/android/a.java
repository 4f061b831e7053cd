// Stand-in for the analytics service's agent (not rebuilt here): keeps the session state and the
// events it is given in memory, under the names the app calls.
package com.flurry.android;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {

    private static boolean sessionOpen;
    /** The session's parameters, as set with a(String, String). */
    public static final Map<String, String> parameters = new HashMap<>();
    /** The events logged while a session was open, in order, each with its parameters. */
    public static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();

    private a() {
    }

    /** Opens the session and tells the listener that it started. */
    public static void a(b listener) {
        sessionOpen = true;
        listener.a();
    }

    /** Whether a session is open. */
    public static boolean a() {
        return sessionOpen;
    }

    public static void a(String name, String value) {
        if (sessionOpen) parameters.put(name, value);
    }

    public static void a(String event, Map<String, String> params) {
        if (sessionOpen) events.add(new AbstractMap.SimpleEntry<>(event, new HashMap<>(params)));
    }

    /** Ends the session. */
    public static void b() {
        sessionOpen = false;
    }
}
