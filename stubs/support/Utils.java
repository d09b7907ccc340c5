// Stand-in for the trace helper of the support library that the app was built against.
package support;

public final class Utils {
    // The section name as Trace.beginSection takes it: line breaks would split a trace record.
    public static String normalizeName(String name) {
        return name.replace('\r', ' ').replace('\n', ' ');
    }
}
