// Stand-in for the support helpers of the coroutine runtime that the app was built against.
package support;

public final class Utils {
    // A coroutine resumed with a failure (a Throwable) rethrows it; any other value passes.
    public static void throwIfFailure(Object result) {
        if (result instanceof Throwable) {
            Utils.<RuntimeException>rethrow((Throwable) result);
        }
    }

    // The section name as Trace.beginSection takes it: line breaks would split a trace record.
    public static String normalizeName(String name) {
        return name.replace('\r', ' ').replace('\n', ' ');
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
