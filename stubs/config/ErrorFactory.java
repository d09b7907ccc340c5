// Stand-in for the error supplier of the WireGuard config library that the app was built against:
// handed to Optional.orElseThrow when a line is not "key = value".
package config;

import java.util.function.Supplier;

public final class ErrorFactory implements Supplier<ConfigError> {
    // The index of the lambda that this class replaces; all of them answer the same error.
    public ErrorFactory(int index) {
    }

    @Override
    public ConfigError get() {
        return new ConfigError(null);
    }
}
