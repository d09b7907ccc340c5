/*
 * Checks the ApiCompat wrappers under Robolectric. newImageReader must give a reader of the asked
 * size, with format, image count and usage fixed by the wrapper. Each inset helper must set only
 * its own type on a WindowInsets.Builder, both on a new builder and on one copied from existing
 * insets.
 */
package app.compat;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.media.ImageReader;
import android.view.WindowInsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCompatTest {
    @Test
    public void newImageReaderHasTheGivenSizeAndFormat() {
        // Only width and height are passed, so every other property checked below comes from
        // inside newImageReader.
        ImageReader reader = ApiCompat.newImageReader(64, 32);
        assertEquals(64, reader.getWidth());
        assertEquals(32, reader.getHeight());
        assertEquals(1, reader.getImageFormat());
        assertEquals(3, reader.getMaxImages());
        assertEquals(768L, reader.getUsage());
    }

    @Test
    public void insetsBuildersSetOnlyTheirOwnType() {
        // Four distinct values, so a helper that wrote to the wrong type would fail one of the
        // assertions.
        Insets system = Insets.of(1, 2, 3, 4);
        Insets gesture = Insets.of(5, 6, 7, 8);
        Insets mandatory = Insets.of(9, 10, 11, 12);
        Insets tappable = Insets.of(13, 14, 15, 16);
        WindowInsets.Builder builder = ApiCompat.newInsetsBuilder();
        ApiCompat.applySystemWindowInsets(builder, system);
        ApiCompat.applySystemGestureInsets(builder, gesture);
        ApiCompat.applyMandatorySystemGestureInsets(builder, mandatory);
        ApiCompat.applyTappableElementInsets(builder, tappable);
        WindowInsets insets = builder.build();
        assertEquals(system, insets.getSystemWindowInsets());
        assertEquals(gesture, insets.getSystemGestureInsets());
        assertEquals(mandatory, insets.getMandatorySystemGestureInsets());
        assertEquals(tappable, insets.getTappableElementInsets());

        // The copy must start with all four types of the built insets, and only gesture insets are
        // then replaced.
        WindowInsets.Builder copy = ApiCompat.newInsetsBuilderFrom(insets);
        ApiCompat.applySystemGestureInsets(copy, system);
        WindowInsets changed = copy.build();
        // Unchanged types keep their old values, showing that applySystemGestureInsets wrote to
        // gesture insets alone.
        assertEquals(system, changed.getSystemWindowInsets());
        assertEquals(system, changed.getSystemGestureInsets());
        assertEquals(mandatory, changed.getMandatorySystemGestureInsets());
        assertEquals(tappable, changed.getTappableElementInsets());
    }
}
