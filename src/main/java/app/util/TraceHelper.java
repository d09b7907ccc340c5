package app.util;

import android.os.Trace;

import support.Utils;

public abstract class TraceHelper implements AutoCloseable {
    // Keeps trace section names short enough for the tracing API.
    public static String truncate(String name) {
        if (name.length() < 124)
            return name;
        // Names of 124 characters or more keep the first 124 and gain "...", so 200 characters
        // become 127.
        return name.substring(0, 124) + "...";
    }

    public static void beginTraceSection(String name) {
        Trace.beginSection(Utils.normalizeName(truncate(name)));
    }

}
