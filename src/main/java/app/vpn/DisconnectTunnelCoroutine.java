package app.vpn;

import checks.Checks;

import com.lfaxnova.lfax_nova.MainActivity;
import com.wireguard.android.backend.GoBackend;

import continuations.Resumable;

import functions.Invokable;

import lambdas.SuspendBlock;

import scopes.Scope;

import states.TunnelState;

import support.Utils;

import units.Empty;

/**
 * Coroutine body that brings the stored tunnel DOWN.
 */
public final class DisconnectTunnelCoroutine extends SuspendBlock implements Invokable {
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public DisconnectTunnelCoroutine(MainActivity mainActivity, VpnTunnel tunnel, Resumable continuation) {
        super(continuation);
        this.$activity = mainActivity;
        this.$tunnel = tunnel;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        // Fresh instance with the same captured values, bound to the new continuation.
        return new DisconnectTunnelCoroutine(this.$activity, this.$tunnel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DisconnectTunnelCoroutine) create((Scope) scope, (Resumable) continuation)).invokeSuspend(Empty.VALUE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure delivered on resume is rethrown before the backend is touched.
        Utils.throwIfFailure(result);
        GoBackend goBackend = this.$activity.backend;
        if (goBackend != null) {
            // No config is passed for DOWN, and the result of setState becomes the coroutine's
            // result.
            return goBackend.setState(this.$tunnel, TunnelState.DOWN, null);
        }
        Checks.throwUninitialized("backend");
        throw null;
    }
}
