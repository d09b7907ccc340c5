/*
 * Runs ConfigParserCoroutine directly on config texts. One full config must land field by field in
 * the interface builder and peer maps. Each malformed text must fail with ConfigError, and for
 * address and key errors the underlying ParseError or KeyFormatError must be its cause.
 */
package app.vpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import builders.InterfaceBuilder;
import config.ConfigError;
import config.IpNetwork;
import config.ParseError;
import config.TunnelConfig;
import java.net.InetAddress;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import keys.KeyFormatError;
import keys.WgKey;
import kotlin.Unit;
import org.junit.Test;

public class ConfigParserCoroutineTest {
    /**
     * Both keys are 44-character base64 texts that decode to 32 bytes, the only form
     * WgKey.fromBase64 accepts.
     */
    private static final String KEY = "4I+N4XbIsf9Fx8z2LVghgR3nO5/Vpi41gYbpvOTqp9I=";
    private static final String PEER_KEY = "IBZ/cFfm7Q9OCrAOrvE5Aorsu6Ns6u4UqisTj1C/6aY=";
    private static final String HEAD = "[Interface]\nPrivateKey = " + KEY + "\n";

    private static TunnelConfig parse(String text) {
        // Runs the body with no completion and takes its return value as the parsed config.
        return (TunnelConfig) new ConfigParserCoroutine(text, null).invokeSuspend(Unit.INSTANCE);
    }

    @Test
    public void fullConfigParsesIntoWhatItSays() throws Exception {
        // The section header in lower case, the comment line and the trailing "# second" must all
        // be accepted. The second Address line adds to the first.
        TunnelConfig config = parse("# home\n[interface]\nPrivateKey = " + KEY + "\n"
                + "Address = 10.0.0.2/24, fd00::2\nAddress = 10.0.1.2 # second\n"
                + "DNS = 1.1.1.1, 2606:4700::1111, corp.example\nListenPort = 51820\nMTU = 1420\n"
                + "IncludedApplications = com.a, com.b\n"
                + "[Peer]\nPublicKey = " + PEER_KEY + "\nPresharedKey = " + KEY + "\n"
                + "AllowedIPs = 0.0.0.0/0, ::/0\nEndpoint = vpn.example.com:51820\nPersistentKeepalive = 25\n"
                + "[Peer]\nPublicKey = " + KEY + "\nAllowedIPs = 10.0.0.0/8\n");
        InterfaceBuilder values = config.interfaceSection.values;
        assertEquals(List.of("10.0.0.2/24", "fd00:0:0:0:0:0:0:2/128", "10.0.1.2/32"),
                values.addresses.stream().map(n -> n.address.getHostAddress() + "/" + n.mask).collect(Collectors.toList()));
        // Numeric DNS entries become servers in their given order, and the name corp.example
        // becomes a search domain.
        assertEquals(List.of(InetAddress.getByName("1.1.1.1"), InetAddress.getByName("2606:4700::1111")), List.copyOf(values.dnsServers));
        assertEquals(Set.of("corp.example"), values.dnsSearchDomains);
        assertEquals(Optional.of(51820), values.listenPort);
        assertEquals(Optional.of(1420), values.mtu);
        assertEquals(List.of("com.a", "com.b"), List.copyOf(values.includedApps));
        // The private key is held as the WgKey payload of the keyPair record.
        assertArrayEquals(Base64.getDecoder().decode(KEY), ((WgKey) values.keyPair.payload).bytes);
        // Two [Peer] sections give two maps, in file order.
        assertEquals(2, config.peers.size());
        Map<String, Object> peer = config.peers.get(0);
        assertArrayEquals(Base64.getDecoder().decode(PEER_KEY), ((WgKey) peer.get("publickey")).bytes);
        assertArrayEquals(Base64.getDecoder().decode(KEY), ((WgKey) peer.get("presharedkey")).bytes);
        // ::/0 is the second allowed IP, so its mask is 0.
        assertEquals(0, ((List<IpNetwork>) peer.get("allowedips")).get(1).mask);
        assertEquals("vpn.example.com:51820", peer.get("endpoint"));
        // PersistentKeepalive is stored as an Integer, not as text.
        assertEquals(25, peer.get("persistentkeepalive"));
        assertEquals(8, ((List<IpNetwork>) config.peers.get(1).get("allowedips")).get(0).mask);
    }

    @Test
    public void badConfigsFailWithConfigError() {
        // Each text breaks one rule. For example, /33 exceeds IPv4's 32 bits, a 70000 port or
        // 65536 keepalive exceeds 65535, "c2hvcnQ=" is not 44 characters, and a bare AllowedIPs
        // has no '=', so KeyValue.parse is empty and ErrorFactory's error is thrown.
        String[] bad = {
            "PrivateKey = " + KEY + "\n[Interface]",
            HEAD + "[Tunnel]",
            HEAD + "Color = red",
            "[Peer]\nPublicKey = " + KEY,
            "[Interface]\nAddress = 10.0.0.2/32",
            HEAD + "ListenPort = 70000",
            HEAD + "MTU = big",
            HEAD + "IncludedApplications = com.a\nExcludedApplications = com.b",
            HEAD + "Address = 10.0.0.2/33",
            HEAD + "DNS = not_a_host!",
            "[Interface]\nPrivateKey = c2hvcnQ=",
            HEAD + "[Peer]\nPublicKey = " + KEY + "\nAllowedIPs",
            HEAD + "[Peer]\nPublicKey = " + KEY + "\nPersistentKeepalive = 65536",
            HEAD + "[Peer]\nAllowedIPs = 0.0.0.0/0",
        };
        for (String text : bad) {
            // The failing text is the assertion message, so a failure names the config that
            // parsed.
            assertThrows(text, ConfigError.class, () -> parse(text));
        }
        // vpn.example.com is not a numeric address, so AddressParser throws ParseError, which
        // becomes the cause.
        assertTrue(assertThrows(ConfigError.class, () -> parse(HEAD + "Address = vpn.example.com")).getCause() instanceof ParseError);
        // "abc" is not 44 characters, so WgKey.fromBase64 throws KeyFormatError, which becomes the
        // cause.
        assertTrue(assertThrows(ConfigError.class, () -> parse(HEAD + "[Peer]\nPublicKey = abc")).getCause() instanceof KeyFormatError);
    }
}
