/*
 * This is the counterpart of ConnectTunnelCoroutine, without a config. invoke builds a fresh
 * instance bound to the continuation and runs invokeSuspend. That body asks the activity's
 * GoBackend to move the tunnel to DOWN, reading the backend when it runs.
 */
package app.vpn;

import com.lfaxnova.lfax_nova.MainActivity;
import com.wireguard.android.backend.GoBackend;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import lambdas.SuspendBlock;

import states.TunnelState;

/**
 * Coroutine body that brings the stored tunnel DOWN.
 */
public final class DisconnectTunnelCoroutine extends SuspendBlock implements Function2 {
    /**
     * Captured at construction and copied by create for each new start.
     */
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public DisconnectTunnelCoroutine(MainActivity mainActivity, VpnTunnel tunnel, Continuation continuation) {
        super(continuation);
        this.$activity = mainActivity;
        this.$tunnel = tunnel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DisconnectTunnelCoroutine(this.$activity, this.$tunnel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DisconnectTunnelCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        GoBackend goBackend = this.$activity.backend;
        if (goBackend != null) {
            // No config is passed for DOWN, and the result of setState becomes the coroutine's
            // result.
            return goBackend.setState(this.$tunnel, TunnelState.DOWN, null);
        }
        // With no backend, the call fails with UninitializedPropertyAccessException instead of
        // returning a state.
        Intrinsics.throwUninitializedPropertyAccessException("backend");
        throw null;
    }
}
