// Stand-in for the bad-config exception of the WireGuard config library that the app was built
// against.
package config;

public class ConfigError extends Exception {
    public ConfigError(Throwable cause) {
        super(cause);
    }
}
