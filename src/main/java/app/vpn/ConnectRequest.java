/*
 * Runs one connect as a coroutine body. The config text goes through ConfigParserCoroutine, and
 * the resulting TunnelConfig goes with the activity and tunnel to ConnectTunnelCoroutine. The
 * outcome goes to the Reply. A config that fails to parse is answered as bad_config and no connect
 * is tried, while a failure during the connect is answered as connect_failed.
 */
package app.vpn;

import com.lfaxnova.lfax_nova.MainActivity;

import config.TunnelConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lambdas.SuspendBlock;

import replies.Reply;

import states.TunnelState;

/**
 * Coroutine body of a connect: parses the config, brings the tunnel UP and answers result with the
 * state's name, or with an error.
 */
public final class ConnectRequest extends SuspendBlock implements Function2 {
    public final Reply $result;
    public final String $config;
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public ConnectRequest(Reply result, String config, MainActivity activity, VpnTunnel tunnel, Continuation continuation) {
        super(continuation);
        this.$result = result;
        this.$config = config;
        this.$activity = activity;
        this.$tunnel = tunnel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Makes the copy that runs: the captured Reply, config text, activity and tunnel carry
        // over, value is ignored and only the continuation changes.
        return new ConnectRequest(this.$result, this.$config, this.$activity, this.$tunnel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Starts a fresh copy at once with Unit as the resume value; the scope is only cast and
        // plays no further part.
        return ((ConnectRequest) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when this body is resumed with a failed result, so neither step runs.
        ResultKt.throwOnFailure(result);
        TunnelConfig config;
        try {
            config = (TunnelConfig) new ConfigParserCoroutine(this.$config, this).invokeSuspend(Unit.INSTANCE);
        } catch (Exception e) {
            // ConfigError is built around its cause, so the message is that cause's toString, or
            // null where no cause was given, as when a line has no '='.
            this.$result.error("bad_config", e.getMessage(), null);
            return Unit.INSTANCE;
        }
        try {
            TunnelState state = (TunnelState) new ConnectTunnelCoroutine(this.$activity, this.$tunnel, config, this).invokeSuspend(Unit.INSTANCE);
            // The answer is the enum name of the state the connect reached, for example UP.
            this.$result.success(state.name());
        } catch (Exception e) {
            this.$result.error("connect_failed", e.getMessage(), null);
        }
        return Unit.INSTANCE;
    }
}
