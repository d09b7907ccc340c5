// Stand-in for the tunnel config of the WireGuard config library that the app was built against.
package config;

import java.util.List;
import java.util.Map;
import model.Record;

public final class TunnelConfig {
    public final InterfaceSection interfaceSection;
    public final List<Map<String, Object>> peers;

    public TunnelConfig(Record builder) {
        this.interfaceSection = (InterfaceSection) builder.payload;
        this.peers = List.copyOf(builder.peers);
    }
}
