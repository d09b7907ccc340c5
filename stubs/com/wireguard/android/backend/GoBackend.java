// Plain stand-in for the WireGuard backend that drives the VPN device: it only tracks which
// tunnel is up.
package com.wireguard.android.backend;

import app.vpn.VpnTunnel;
import config.TunnelConfig;
import states.TunnelState;

public final class GoBackend {
    // The tunnel that is up now, or null.
    public VpnTunnel currentTunnel;

    /**
     * Unlike the WireGuard GoBackend, config is ignored and no VPN device is brought up; only the
     * current tunnel is recorded.
     */
    public TunnelState setState(VpnTunnel tunnel, TunnelState state, TunnelConfig config) {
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
