// Stand-in for the base of suspending lambdas in the coroutine runtime that the app was built
// against. Nothing suspends here: each body runs to its end when invoked.
package lambdas;

import continuations.Resumable;

public abstract class SuspendBlock implements Resumable {
    protected SuspendBlock(Resumable completion) {
    }

    public abstract Resumable create(Object value, Resumable completion);

    public abstract Object invokeSuspend(Object result);
}
