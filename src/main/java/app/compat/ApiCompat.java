/*
 * Gathers thin static wrappers over platform APIs: one builds an ImageReader for GPU-rendered
 * frames, two create WindowInsets builders, and the rest pass one value to a single
 * WindowInsets.Builder or VpnService.Builder setter. Callers get a builder here and then fill it
 * through the apply methods.
 */
package app.compat;

import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.net.VpnService;
import android.view.WindowInsets;

public abstract class ApiCompat {
    // RGBA_8888 format, up to 3 images, GPU sampled image and color output usage.
    public static ImageReader newImageReader(int width, int height) {
        // The 3 is the most images the reader can hold at once, so a consumer that keeps all three
        // must release one before another can be acquired.
        return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets insets) {
        // The builder starts with the given insets' values, so only the fields set afterwards
        // differ from them.
        return new WindowInsets.Builder(insets);
    }

    public static void disableMetered(VpnService.Builder vpnBuilder) {
        // Declares the VPN network unmetered.
        vpnBuilder.setMetered(false);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder windowInsets, Insets newCurrentInsets) {
        windowInsets.setSystemWindowInsets(newCurrentInsets);
    }

    public static void applySystemGestureInsets(WindowInsets.Builder windowInsets, Insets newCurrentInsets) {
        windowInsets.setSystemGestureInsets(newCurrentInsets);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder windowInsets, Insets newCurrentInsets) {
        windowInsets.setMandatorySystemGestureInsets(newCurrentInsets);
    }

    public static void applyTappableElementInsets(WindowInsets.Builder windowInsets, Insets newCurrentInsets) {
        windowInsets.setTappableElementInsets(newCurrentInsets);
    }
}
