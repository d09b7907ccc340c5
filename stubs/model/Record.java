// Stand-in for one class of the host toolkit and WireGuard config library that the app was built
// against, with three uses: a method call (name and payload), the config builder (new Record(20),
// addPeer, payload set to the InterfaceSection) and a key pair (payload holds the private key).
package model;

import config.ConfigError;
import config.ErrorFactory;
import config.IpNetwork;
import config.KeyValue;
import config.ParseError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import keys.KeyFormatError;
import keys.WgKey;

public final class Record {
    public String name;
    public Object payload;
    // Each peer's values by lower-case key: publickey, presharedkey, allowedips, endpoint,
    // persistentkeepalive.
    public final List<Map<String, Object>> peers;

    public Record(String name, Object payload) {
        this.name = name;
        this.payload = payload;
        this.peers = null;
    }

    public Record(int peerCapacity) {
        this.peers = new ArrayList<>(peerCapacity);
    }

    public Record(WgKey privateKey) {
        this.payload = privateKey;
        this.peers = null;
    }

    // Parses one [Peer] section; the caller clears peerLines afterwards.
    public void addPeer(List<String> peerLines) throws ConfigError {
        Map<String, Object> peer = new HashMap<>();
        List<IpNetwork> allowedIps = new ArrayList<>();
        peer.put("allowedips", allowedIps);
        try {
            for (String line : peerLines) {
                KeyValue attribute = KeyValue.parse(line).orElseThrow(new ErrorFactory(0));
                String key = attribute.key.toLowerCase(Locale.ENGLISH);
                switch (key) {
                    case "publickey":
                    case "presharedkey":
                        peer.put(key, WgKey.fromBase64(attribute.value));
                        break;
                    case "allowedips":
                        // AllowedIPs lines add to one list, so several such lines in a peer
                        // combine.
                        for (String part : KeyValue.LIST_SEPARATOR.split(attribute.value)) {
                            allowedIps.add(IpNetwork.parse(part));
                        }
                        break;
                    case "endpoint":
                        // The endpoint is kept as raw text with no check here, unlike the
                        // WireGuard library, which parses it as host and port.
                        peer.put(key, attribute.value);
                        break;
                    case "persistentkeepalive":
                        // A value of "off" throws here, while the WireGuard library reads it as 0.
                        int seconds = Integer.parseInt(attribute.value);
                        if (seconds < 0 || seconds > 65535) {
                            throw new ConfigError(null);
                        }
                        peer.put(key, seconds);
                        break;
                    default:
                        throw new ConfigError(null);
                }
            }
        } catch (ParseError | KeyFormatError | NumberFormatException e) {
            throw new ConfigError(e);
        }
        if (!peer.containsKey("publickey")) {
            throw new ConfigError(null);
        }
        peers.add(peer);
    }
}
