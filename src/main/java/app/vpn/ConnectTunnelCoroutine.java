/*
 * invoke creates a fresh instance for the given continuation and runs invokeSuspend. That body
 * passes the tunnel and config to the activity's GoBackend with state UP. The backend is read from
 * the activity when the body runs, not when this object is built, so it may be set after
 * construction.
 */
package app.vpn;

import com.lfaxnova.lfax_nova.MainActivity;
import com.wireguard.android.backend.GoBackend;

import config.TunnelConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import lambdas.SuspendBlock;

import states.TunnelState;

/**
 * Coroutine body that brings the stored tunnel UP with the stored config.
 */
public final class ConnectTunnelCoroutine extends SuspendBlock implements Function2 {
    /**
     * All three are captured at construction and copied unchanged by create.
     */
    public final TunnelConfig $config;
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public ConnectTunnelCoroutine(MainActivity mainActivity, VpnTunnel tunnel, TunnelConfig config, Continuation continuation) {
        super(continuation);
        this.$activity = mainActivity;
        this.$tunnel = tunnel;
        this.$config = config;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConnectTunnelCoroutine(this.$activity, this.$tunnel, this.$config, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectTunnelCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        GoBackend goBackend = this.$activity.backend;
        if (goBackend != null) {
            // The result of setState becomes the coroutine's result.
            return goBackend.setState(this.$tunnel, TunnelState.UP, this.$config);
        }
        // A missing backend ends in UninitializedPropertyAccessException; the throw null after it
        // only closes the path for Java's return check.
        Intrinsics.throwUninitializedPropertyAccessException("backend");
        throw null;
    }
}
