// Stand-in for the parse failure of the WireGuard config library that the app was built against.
package config;

public class ParseError extends Exception {
    // The type that the text failed to parse as.
    public final Class<?> targetType;

    public ParseError(Class<?> targetType, CharSequence text) {
        super("Cannot parse \"" + text + "\" as " + targetType.getSimpleName());
        this.targetType = targetType;
    }
}
