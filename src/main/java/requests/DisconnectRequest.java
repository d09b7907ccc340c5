/*
 * Runs one disconnect as a coroutine body. DisconnectTunnelCoroutine is run directly with the
 * activity and tunnel, and the state it returns is answered by its enum name, such as DOWN. Any
 * Exception is answered as disconnect_failed with its message. There is no config to parse, so
 * there is a single step and a single error code.
 */
package requests;

import app.vpn.DisconnectTunnelCoroutine;
import app.vpn.VpnTunnel;

import com.lfaxnova.lfax_nova.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lambdas.SuspendBlock;

import replies.Reply;

import states.TunnelState;

/**
 * Coroutine body of a disconnect: brings the tunnel DOWN and answers result with the state's name,
 * or with an error.
 */
public final class DisconnectRequest extends SuspendBlock implements Function2 {
    public final Reply $result;
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public DisconnectRequest(Reply result, MainActivity activity, VpnTunnel tunnel, Continuation continuation) {
        super(continuation);
        this.$result = result;
        this.$activity = activity;
        this.$tunnel = tunnel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The captured Reply, activity and tunnel carry over into the copy that runs; value is
        // ignored.
        return new DisconnectRequest(this.$result, this.$activity, this.$tunnel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Starts a fresh copy at once with Unit as the resume value; the scope argument is only
        // cast.
        return ((DisconnectRequest) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the tunnel is touched.
        ResultKt.throwOnFailure(result);
        try {
            // This body is passed as the completion of the nested coroutine, whose return value is
            // taken as the reached state.
            TunnelState state = (TunnelState) new DisconnectTunnelCoroutine(this.$activity, this.$tunnel, this).invokeSuspend(Unit.INSTANCE);
            this.$result.success(state.name());
        } catch (Exception e) {
            this.$result.error("disconnect_failed", e.getMessage(), null);
        }
        return Unit.INSTANCE;
    }
}
