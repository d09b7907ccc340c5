package app.vpn;

import com.lfaxnova.lfax_nova.MainActivity;

import config.TunnelConfig;

import continuations.Resumable;

import functions.Invokable;

import lambdas.SuspendBlock;

import replies.Reply;

import scopes.Scope;

import states.TunnelState;

import support.Utils;

import units.Empty;

/**
 * Coroutine body of a connect: parses the config, brings the tunnel UP and answers result with the
 * state's name, or with an error.
 */
public final class ConnectRequest extends SuspendBlock implements Invokable {
    public final Reply $result;
    public final String $config;
    public final MainActivity $activity;
    public final VpnTunnel $tunnel;

    public ConnectRequest(Reply result, String config, MainActivity activity, VpnTunnel tunnel, Resumable continuation) {
        super(continuation);
        this.$result = result;
        this.$config = config;
        this.$activity = activity;
        this.$tunnel = tunnel;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new ConnectRequest(this.$result, this.$config, this.$activity, this.$tunnel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectRequest) create((Scope) scope, (Resumable) continuation)).invokeSuspend(Empty.VALUE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Utils.throwIfFailure(result);
        TunnelConfig config;
        try {
            config = (TunnelConfig) new ConfigParserCoroutine(this.$config, this).invokeSuspend(Empty.VALUE);
        } catch (Exception e) {
            this.$result.error("bad_config", e.getMessage(), null);
            return Empty.VALUE;
        }
        try {
            TunnelState state = (TunnelState) new ConnectTunnelCoroutine(this.$activity, this.$tunnel, config, this).invokeSuspend(Empty.VALUE);
            this.$result.success(state.name());
        } catch (Exception e) {
            this.$result.error("connect_failed", e.getMessage(), null);
        }
        return Empty.VALUE;
    }
}
