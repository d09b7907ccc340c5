// Plain stand-in for the WireGuard backend that drives the VPN device: it only tracks which
// tunnel is up.
package com.wireguard.android.backend;

import androidx.lifecycle.n_2;
import config.TunnelConfig;
import states.TunnelState;

public final class GoBackend {
    // The tunnel that is up now, or null.
    public n_2 currentTunnel;

    public TunnelState setState(n_2 tunnel, TunnelState state, TunnelConfig config) {
        if (state == TunnelState.UP) {
            currentTunnel = tunnel;
            return TunnelState.UP;
        }
        if (currentTunnel == tunnel) {
            currentTunnel = null;
        }
        return TunnelState.DOWN;
    }
}
