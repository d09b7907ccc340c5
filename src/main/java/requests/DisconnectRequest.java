package requests;

import app.vpn.DisconnectTunnelCoroutine;
import app.vpn.VpnTunnel;

import com.lfaxnova.lfax_nova.MainActivity;

import continuations.Resumable;

import functions.Invokable;

import lambdas.SuspendBlock;

import replies.Reply;

import scopes.Scope;

import states.TunnelState;

import support.Utils;

import units.Empty;

/**
 * Coroutine body of a disconnect: brings the tunnel DOWN and answers result with the state's name,
 * or with an error.
 */
public final class DisconnectRequest extends SuspendBlock implements Invokable {
    public final Reply $result;
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public DisconnectRequest(Reply result, MainActivity activity, VpnTunnel tunnel, Resumable continuation) {
        super(continuation);
        this.$result = result;
        this.$activity = activity;
        this.$tunnel = tunnel;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new DisconnectRequest(this.$result, this.$activity, this.$tunnel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DisconnectRequest) create((Scope) scope, (Resumable) continuation)).invokeSuspend(Empty.VALUE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Utils.throwIfFailure(result);
        try {
            TunnelState state = (TunnelState) new DisconnectTunnelCoroutine(this.$activity, this.$tunnel, this).invokeSuspend(Empty.VALUE);
            this.$result.success(state.name());
        } catch (Exception e) {
            this.$result.error("disconnect_failed", e.getMessage(), null);
        }
        return Empty.VALUE;
    }
}
