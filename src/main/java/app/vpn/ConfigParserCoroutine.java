/*
 * Parses an INI-style tunnel config text into a TunnelConfig inside a coroutine body.
 * invokeSuspend reads the text line by line and drops '#' comments. It sorts lines into one
 * interface list and per-peer lists by section header, and hands each finished peer list to the
 * Record builder. It then parses the interface lines key by key into an InterfaceBuilder.
 * Structural and value problems become ConfigError, and every throwable leaves through sneakyThrow
 * unchanged. invoke is the entry point: it binds a fresh instance to the given continuation before
 * running the body.
 */
package app.vpn;

import builders.InterfaceBuilder;

import config.AddressParser;
import config.ConfigError;
import config.ErrorFactory;
import config.InterfaceSection;
import config.IpNetwork;
import config.KeyValue;
import config.ParseError;
import config.TunnelConfig;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import keys.KeyFormatError;
import keys.WgKey;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lambdas.SuspendBlock;

import model.Record;

public final class ConfigParserCoroutine extends SuspendBlock implements Function2 {
    public final String $config;

    public ConfigParserCoroutine(String config, Continuation continuation) {
        super(continuation);
        this.$config = config;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only $config carries over; the continuation comes from the caller.
        return new ConfigParserCoroutine(this.$config, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConfigParserCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            BufferedReader bufferedReader = new BufferedReader(new StringReader(this.$config));
            Record configBuilder = new Record(20);
            ArrayList interfaceLines = new ArrayList();
            ArrayList peerLines = new ArrayList();
            // inInterface and inPeer say where body lines go; hasInterface records that an
            // [Interface] header appeared at all, since a later header clears inInterface.
            boolean inInterface = false;
            boolean hasInterface = false;
            boolean inPeer = false;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null)
                    break;
                // Strip everything after '#'
                int commentStart = line.indexOf('#');
                if (commentStart != -1) {
                    line = line.substring(0, commentStart);
                }
                String trimmed = line.trim();
                if (!trimmed.isEmpty()) {
                    // Any header ends the current peer, so its lines are handed off first and the
                    // list is cleared for reuse by the next peer.
                    if (trimmed.startsWith("[")) {
                        if (inPeer) {
                            configBuilder.addPeer(peerLines);
                            peerLines.clear();
                        }
                        // Headers match case-insensitively after trimming, so '[peer]' works but
                        // '[ Peer ]' reaches the error branch. A second [Interface] section
                        // appends to the same interfaceLines list.
                        if ("[Interface]".equalsIgnoreCase(trimmed)) {
                            inPeer = false;
                            inInterface = true;
                            hasInterface = true;
                        } else if ("[Peer]".equalsIgnoreCase(trimmed)) {
                            inPeer = true;
                            inInterface = false;
                        } else {
                            throw new ConfigError(null);
                        }
                    } else if (inInterface) {
                        interfaceLines.add(trimmed);
                    } else {
                        // Body lines before any header arrive here with both flags false and are
                        // rejected.
                        if (!inPeer) {
                            throw new ConfigError(null);
                        }
                        peerLines.add(trimmed);
                    }
                }
            }
            // The last peer has no following header, so it is handed off here.
            if (inPeer) {
                configBuilder.addPeer(peerLines);
            }
            if (!hasInterface) {
                throw new ConfigError(null);
            }
            InterfaceBuilder interfaceBuilder = new InterfaceBuilder();
            Set excluded = interfaceBuilder.excludedApps;
            Set included = interfaceBuilder.includedApps;
            Iterator it = interfaceLines.iterator();
            while (it.hasNext()) {
                String entry = (String) it.next();
                // Each interface line must split into key and value; otherwise the supplier given
                // to orElseThrow builds the exception.
                KeyValue attribute = KeyValue.parse(entry).orElseThrow(new ErrorFactory(0));
                String key = attribute.key;
                String value = attribute.value;
                // A fixed locale keeps case folding independent of the device locale, so
                // 'ListenPort' and 'LISTENPORT' both reach the 'listenport' case.
                String lowerKey = key.toLowerCase(Locale.ENGLISH);
                switch (lowerKey) {
                    case "address":
                        try {
                            // Each part of the separated list must parse as a network; the first
                            // bad part aborts the whole config.
                            for (String part : KeyValue.LIST_SEPARATOR.split(value)) {
                                IpNetwork network = IpNetwork.parse(part);
                                interfaceBuilder.addresses.add(network);
                            }
                            break;
                        } catch (ParseError e) {
                            throw new ConfigError(e);
                        }
                    case "dns":
                        try {
                            for (String part : KeyValue.LIST_SEPARATOR.split(value)) {
                                try {
                                    interfaceBuilder.dnsServers.add(AddressParser.parse(part));
                                } catch (ParseError e) {
                                    // Entries that are not addresses but look like host names are search domains.
                                    if (e.targetType != InetAddress.class || !AddressParser.HOSTNAME.matcher(part).matches()) {
                                        throw e;
                                    }
                                    interfaceBuilder.dnsSearchDomains.add(part);
                                }
                            }
                            break;
                        } catch (ParseError e) {
                            throw new ConfigError(e);
                        }
                    // App names are added to the builder's sets, so repeats collapse and a later
                    // line adds to an earlier one.
                    case "excludedapplications": {
                        String[] parts = KeyValue.LIST_SEPARATOR.split(value);
                        ArrayList apps = new ArrayList<>(parts.length);
                        for (String part : parts) {
                            Objects.requireNonNull(part);
                            apps.add(part);
                        }
                        excluded.addAll(Collections.unmodifiableList(apps));
                        break;
                    }
                    case "includedapplications": {
                        String[] parts = KeyValue.LIST_SEPARATOR.split(value);
                        ArrayList apps = new ArrayList<>(parts.length);
                        for (String part : parts) {
                            Objects.requireNonNull(part);
                            apps.add(part);
                        }
                        included.addAll(Collections.unmodifiableList(apps));
                        break;
                    }
                    case "listenport":
                        try {
                            // Valid range is 0 to 65535, with 0 meaning no fixed port. '51820'
                            // gives Optional.of(51820). '70000' throws the range error directly,
                            // because the catch only handles NumberFormatException. 'abc' is
                            // wrapped from NumberFormatException.
                            int port = Integer.parseInt(value);
                            if (port < 0 || port > 65535) {
                                throw new ConfigError(null);
                            }
                            interfaceBuilder.listenPort = port == 0 ? Optional.empty() : Optional.of(Integer.valueOf(port));
                            break;
                        } catch (NumberFormatException e) {
                            throw new ConfigError(e);
                        }
                    case "mtu":
                        try {
                            // Only negatives are rejected and there is no upper bound; '1420'
                            // gives Optional.of(1420), while 0 leaves mtu empty.
                            int mtu = Integer.parseInt(value);
                            if (mtu < 0) {
                                throw new ConfigError(null);
                            }
                            interfaceBuilder.mtu = mtu == 0 ? Optional.empty() : Optional.of(Integer.valueOf(mtu));
                            break;
                        } catch (NumberFormatException e) {
                            throw new ConfigError(e);
                        }
                    case "privatekey":
                        try {
                            // A later PrivateKey line replaces an earlier one.
                            WgKey privateKey = WgKey.fromBase64(value);
                            interfaceBuilder.keyPair = new Record(privateKey);
                            break;
                        } catch (KeyFormatError e) {
                            throw new ConfigError(e);
                        }
                    default:
                        // Unknown keys fail the parse instead of being skipped.
                        throw new ConfigError(null);
                }
            }
            // PrivateKey is the one key that must appear.
            if (interfaceBuilder.keyPair == null) {
                throw new ConfigError(null);
            }
            // Included and excluded applications cannot both be set.
            if (!included.isEmpty() && !excluded.isEmpty()) {
                throw new ConfigError(null);
            }
            configBuilder.payload = new InterfaceSection(interfaceBuilder);
            return new TunnelConfig(configBuilder);
        } catch (Throwable thrown) {
            // Every throwable, including ConfigError, ParseError and I/O errors from readLine,
            // reaches the caller as the same object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and unchecked, so the throwable is thrown as it is; the
        // RuntimeException return type only lets callers write 'throw'.
        throw (T) thrown;
    }
}
