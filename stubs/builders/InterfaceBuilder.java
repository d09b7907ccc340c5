// Stand-in for the [Interface] builder of the WireGuard config library that the app was built
// against.
package builders;

import config.IpNetwork;
import java.net.InetAddress;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import model.Record;

public final class InterfaceBuilder {
    public final Set<IpNetwork> addresses = new LinkedHashSet<>();
    public final Set<InetAddress> dnsServers = new LinkedHashSet<>();
    public final Set<String> dnsSearchDomains = new LinkedHashSet<>();
    public final Set<String> includedApps = new LinkedHashSet<>();
    public final Set<String> excludedApps = new LinkedHashSet<>();
    public Optional<Integer> listenPort = Optional.empty();
    public Optional<Integer> mtu = Optional.empty();
    public Record keyPair;
}
