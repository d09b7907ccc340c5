// Stand-in for the continuation type of the coroutine runtime that the app was built against.
package continuations;

public interface Resumable {
}
