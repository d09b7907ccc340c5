package app.vpn;

/**
 * The tunnel that MainActivity creates and the backend brings up and down; it is compared by
 * identity only.
 */
public final class VpnTunnel {
}
