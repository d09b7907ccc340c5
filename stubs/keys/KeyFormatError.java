// Stand-in for the key format failure of the WireGuard crypto library that the app was built
// against.
package keys;

public class KeyFormatError extends Exception {
    public KeyFormatError(String message) {
        super(message);
    }
}
