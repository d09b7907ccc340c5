/*
 * Pins TraceHelper's name handling. truncate returns names of up to 123 characters as the same
 * instance and cuts longer ones to 124 characters plus "...". beginTraceSection opens a section
 * under the normalized name.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TraceHelperTest {
    @Test
    public void truncateCutsNamesFrom124Characters() {
        String name = "n".repeat(123);
        // assertSame shows no new string is made when nothing is cut.
        assertSame(name, TraceHelper.truncate(name));
        assertEquals("n".repeat(124) + "...", TraceHelper.truncate("n".repeat(124)));
        // 200 characters become 124 plus three dots, which is 127.
        assertEquals(127, TraceHelper.truncate("n".repeat(200)).length());
    }

    @Test
    public void beginTraceSectionOpensTheNormalizedSection() {
        TraceHelper.beginTraceSection("connect\nvpn" + "n".repeat(200));
        // The newline became a space, and the 211 characters were cut to 124: "connect vpn" is 11,
        // leaving 113 n's, then "...".
        assertEquals("connect vpn" + "n".repeat(113) + "...", ShadowTrace.getCurrentSections().peekFirst());
    }
}
