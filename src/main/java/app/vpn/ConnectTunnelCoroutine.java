package app.vpn;

import checks.Checks;

import com.lfaxnova.lfax_nova.MainActivity;
import com.wireguard.android.backend.GoBackend;

import config.TunnelConfig;

import continuations.Resumable;

import functions.Invokable;

import lambdas.SuspendBlock;

import scopes.Scope;

import states.TunnelState;

import support.Utils;

import units.Empty;

/**
 * Coroutine body that brings the stored tunnel UP with the stored config.
 */
public final class ConnectTunnelCoroutine extends SuspendBlock implements Invokable {
    public final TunnelConfig $config;
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public ConnectTunnelCoroutine(MainActivity mainActivity, VpnTunnel tunnel, TunnelConfig config, Resumable continuation) {
        super(continuation);
        this.$activity = mainActivity;
        this.$tunnel = tunnel;
        this.$config = config;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        // Fresh instance with the same captured values, bound to the new continuation.
        return new ConnectTunnelCoroutine(this.$activity, this.$tunnel, this.$config, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectTunnelCoroutine) create((Scope) scope, (Resumable) continuation)).invokeSuspend(Empty.VALUE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure delivered on resume is rethrown before the backend is touched.
        Utils.throwIfFailure(result);
        GoBackend goBackend = this.$activity.backend;
        // The backend is read when the body runs, not when it is created, so it only has to be set
        // by then.
        if (goBackend != null) {
            // The result of setState becomes the coroutine's result.
            return goBackend.setState(this.$tunnel, TunnelState.UP, this.$config);
        }
        Checks.throwUninitialized("backend");
        throw null;
    }
}
