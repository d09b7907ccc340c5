/*
 * Drives the started MainActivity through a fixed script of channel calls and prints each answer.
 * Every call carries the given file's text as its config. After each call, any pending VPN
 * permission prompt is answered OK and the main looper is drained. A connect resumed from
 * onActivityResult has therefore answered before its line is printed.
 */
package com.lfaxnova.lfax_nova;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import model.Record;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the UI side against the started app, one call a line:
 * mvn -q test -Dtest=Example -Dconfig=FILE. The default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Without -Dconfig the property is null and Paths.get throws, so the run needs a readable
        // file.
        String config = Files.readString(Paths.get(System.getProperty("config")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] calls = {{"vpn", "status"}, {"vpn", "connect"}, {"vpn", "status"}, {"vpn", "disconnect"},
                {"vpn", "status"}, {"kill_switch", "isActive"}, {"kill_switch", "openSystemVpnSettings"},
                {"device", "getDeviceId"}};
        for (String[] call : calls) {
            RecordingReply reply = new RecordingReply();
            // The same config map is sent with every call, whatever the method.
            activity.channels.get(call[0]).handle(new Record(call[1], Map.of("config", config)), reply);
            // The system answers the VPN permission prompt with OK.
            ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
            if (prompt != null) {
                shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
            }
            // Runs the queued main-thread work, including coroutines launched on the activity's
            // scope, so the reply is filled before printing.
            shadowOf(Looper.getMainLooper()).idle();
            // A call that is still unanswered prints null.
            System.out.println(call[0] + " " + call[1] + " -> " + reply.answer);
        }
    }
}
