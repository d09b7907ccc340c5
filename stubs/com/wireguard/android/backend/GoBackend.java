// Plain stand-in for the WireGuard backend that drives the VPN device: it only tracks which
// tunnel is up.
package com.wireguard.android.backend;

import androidx.lifecycle.n_2;
import config.TunnelConfig;
import states.TunnelState;

public final class GoBackend {
    // The tunnel that is up now, or null.
    public n_2 c;

    public TunnelState b(n_2 tunnel, TunnelState state, TunnelConfig config) {
        if (state == TunnelState.UP) {
            c = tunnel;
            return TunnelState.UP;
        }
        if (c == tunnel) {
            c = null;
        }
        return TunnelState.DOWN;
    }
}
