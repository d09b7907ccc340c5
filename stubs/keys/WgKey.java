// Stand-in for the 32-byte key of the WireGuard crypto library that the app was built against.
package keys;

import java.util.Base64;

public final class WgKey {
    public final byte[] bytes;

    private WgKey(byte[] bytes) {
        this.bytes = bytes;
    }

    // A key from its 44-character base64 form.
    public static WgKey fromBase64(String text) throws KeyFormatError {
        try {
            if (text.length() == 44) {
                byte[] bytes = Base64.getDecoder().decode(text);
                if (bytes.length == 32) {
                    return new WgKey(bytes);
                }
            }
        } catch (IllegalArgumentException ignored) {
        }
        throw new KeyFormatError("Not a base64 WireGuard key");
    }
}
