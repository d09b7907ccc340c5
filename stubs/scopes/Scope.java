// Stand-in for a coroutine scope of the runtime that the app was built against: where launched
// work runs.
package scopes;

import java.util.concurrent.Executor;

public final class Scope {
    public final Executor executor;

    public Scope(Executor executor) {
        this.executor = executor;
    }
}
