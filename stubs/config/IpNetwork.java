// Stand-in for the network type of the WireGuard config library that the app was built against.
package config;

import java.net.InetAddress;

public final class IpNetwork {
    public final InetAddress address;
    public final int mask;

    private IpNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    // "address[/prefix]"; the prefix defaults to the address's full length.
    public static IpNetwork parse(String text) throws ParseError {
        int slash = text.indexOf('/');
        InetAddress address = AddressParser.parse(slash < 0 ? text : text.substring(0, slash));
        int bits = address.getAddress().length * 8;
        int mask = bits;
        if (slash >= 0) {
            try {
                mask = Integer.parseInt(text.substring(slash + 1));
            } catch (NumberFormatException e) {
                mask = -1;
            }
        }
        if (mask < 0 || mask > bits) {
            throw new ParseError(IpNetwork.class, text);
        }
        return new IpNetwork(address, mask);
    }
}
