// Stand-in for the address parser of the WireGuard config library that the app was built against.
package config;

import com.google.common.net.InetAddresses;
import java.net.InetAddress;
import java.util.regex.Pattern;

public final class AddressParser {
    public static final Pattern HOSTNAME = Pattern.compile(
            "[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*\\.?");

    // Numeric IPv4 or IPv6 literals only; a name is never looked up.
    public static InetAddress parse(String text) throws ParseError {
        try {
            return InetAddresses.forString(text);
        } catch (IllegalArgumentException e) {
            throw new ParseError(InetAddress.class, text);
        }
    }
}
