// Stand-in for the tunnel state of the WireGuard backend.
package states;

/**
 * Lacks TOGGLE, unlike the WireGuard backend's state.
 */
public enum TunnelState {
    UP,
    DOWN
}
