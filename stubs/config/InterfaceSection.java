// Stand-in for the [Interface] section of the WireGuard config library that the app was built
// against: what the builder parsed.
package config;

import builders.InterfaceBuilder;

public final class InterfaceSection {
    public final InterfaceBuilder values;

    public InterfaceSection(InterfaceBuilder values) {
        this.values = values;
    }
}
