// Stand-in for the "key = value" line of the WireGuard config library that the app was built
// against.
package config;

import java.util.Optional;
import java.util.regex.Pattern;

public final class KeyValue {
    public static final Pattern LIST_SEPARATOR = Pattern.compile("\\s*,\\s*");

    public final String key;
    public final String value;

    private KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    // Split at the first '='; empty unless both sides hold text.
    public static Optional<KeyValue> parse(String line) {
        int equals = line.indexOf('=');
        if (equals < 0) {
            return Optional.empty();
        }
        String key = line.substring(0, equals).trim();
        String value = line.substring(equals + 1).trim();
        return key.isEmpty() || value.isEmpty() ? Optional.empty() : Optional.of(new KeyValue(key, value));
    }
}
