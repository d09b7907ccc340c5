// Stand-in for the launch call of the coroutine runtime that the app was built against, in the
// two-argument form that the app calls.
package scopes;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class Launcher {
    // The block runs on the scope's dispatcher, after the caller has returned.
    public static void launch(CoroutineScope scope, Function2 block) {
        // Unlike the library's launch, which returns the Job, this drops it.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
