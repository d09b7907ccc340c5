// Stand-in for the launch call of the coroutine runtime that the app was built against.
package scopes;

import functions.Invokable;

public final class Launcher {
    // The block runs on the scope's executor, after the caller has returned.
    public static void launch(Scope scope, Invokable block) {
        scope.executor.execute(() -> block.invoke(scope, null));
    }
}
