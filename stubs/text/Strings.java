// Stand-in for the text helpers of the coroutine runtime that the app was built against.
package text;

public final class Strings {
    // True for empty or all-whitespace text.
    public static boolean isBlank(CharSequence text) {
        return text.toString().isBlank();
    }
}
