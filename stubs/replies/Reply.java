// Stand-in for the method-channel result type of the UI toolkit that hosts the app; the UI side
// implements it.
package replies;

public interface Reply {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
