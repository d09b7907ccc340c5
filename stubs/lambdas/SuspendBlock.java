// Stand-in for the base of suspending lambdas in the coroutine runtime that the app was built
// against: the app's bodies call a one-argument constructor, which the runtime's SuspendLambda
// lacks and its base ContinuationImpl has.
package lambdas;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class SuspendBlock extends ContinuationImpl {
    protected SuspendBlock(Continuation completion) {
        super(completion);
    }
}
