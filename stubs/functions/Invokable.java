// Stand-in for the two-argument function type of the coroutine runtime that the app was built against.
package functions;

public interface Invokable {
    Object invoke(Object first, Object second);
}
