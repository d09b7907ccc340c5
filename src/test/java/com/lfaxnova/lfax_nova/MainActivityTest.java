/*
 * Exercises MainActivity's three channels under Robolectric. Each call gets a fresh
 * RecordingReply, and the main looper is drained so launched coroutines have answered before
 * asserting. ShadowVpnService.setPrepareResult(null) makes the permission check need no prompt, so
 * connect goes straight to the tunnel. Without it, a prompt with request code 100 is started and
 * the answer waits for onActivityResult.
 */
package com.lfaxnova.lfax_nova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import java.util.Map;
import model.Record;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String KEY = "yAnz5TF+lXXJte14tji3zlMNq+hd2rYUIgJBgB3fBmk=";
    /**
     * The smallest config that parses: a private key, one address and one peer with a public key
     * and allowed IPs. The same key serves both roles.
     */
    private static final Map<String, String> CONNECT = Map.of("config",
            "[Interface]\nPrivateKey = " + KEY + "\nAddress = 10.0.0.2/32\n[Peer]\nPublicKey = " + KEY + "\nAllowedIPs = 0.0.0.0/0\n");

    private MainActivity activity;

    @Before
    public void start() {
        // Each test gets a newly created activity, so the backend starts with no tunnel up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecordingReply call(String channel, String method, Object payload) {
        RecordingReply reply = new RecordingReply();
        // The channel name must be one that onCreate put; otherwise get gives null.
        activity.channels.get(channel).handle(new Record(method, payload), reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void connectWithPermissionBringsTheTunnelUp() {
        ShadowVpnService.setPrepareResult(null);
        assertEquals("success UP", call("vpn", "connect", CONNECT).answer);
        // status reports UP because the backend now holds this activity's tunnel.
        assertEquals("success UP", call("vpn", "status", null).answer);
    }

    @Test
    public void connectWaitsForThePermissionPrompt() {
        // Both rounds use the same activity; the second works only because the first cleared the
        // pending fields.
        for (int resultCode : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            RecordingReply reply = call("vpn", "connect", CONNECT);
            ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(100, prompt.requestCode);
            // Nothing is answered while the prompt is open.
            assertNull(reply.answer);
            shadowOf(activity).receiveResult(prompt.intent, resultCode, null);
            shadowOf(Looper.getMainLooper()).idle();
            // OK resumes the connect to UP, and CANCELED is answered with the denial text from
            // onActivityResult.
            assertEquals(resultCode == Activity.RESULT_OK ? "success UP" : "error vpn_denied VPN permission denied", reply.answer);
        }
    }

    @Test
    public void disconnectBringsTheTunnelDown() {
        ShadowVpnService.setPrepareResult(null);
        call("vpn", "connect", CONNECT);
        // Bringing the tunnel that was up DOWN also leaves status at DOWN.
        assertEquals("success DOWN", call("vpn", "disconnect", null).answer);
        assertEquals("success DOWN", call("vpn", "status", null).answer);
    }

    @Test
    public void killSwitchIsActiveOnlyAsAlwaysOnVpnWithLockdown() {
        ContentResolver resolver = activity.getContentResolver();
        // The app alone, without lockdown, is not enough for isActive.
        Settings.Secure.putString(resolver, "always_on_vpn_app", activity.getPackageName());
        assertEquals("success false", call("kill_switch", "isActive", null).answer);
        Settings.Secure.putInt(resolver, "always_on_vpn_lockdown", 1);
        // With the app set to this package and lockdown at 1, isActive is true.
        assertEquals("success true", call("kill_switch", "isActive", null).answer);
        Settings.Secure.putString(resolver, "always_on_vpn_app", "other.vpn");
        // Lockdown is still 1, but another app owning always-on makes isActive false.
        assertEquals("success false", call("kill_switch", "isActive", null).answer);
    }

    @Test
    public void openSystemVpnSettingsStartsTheSettingsScreen() {
        // The method answers success with a null value, then starts the settings screen.
        assertEquals("success null", call("kill_switch", "openSystemVpnSettings", null).answer);
        assertEquals("android.settings.VPN_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void getDeviceIdAnswersTheAndroidId() {
        // The answer is whatever Settings.Secure holds under android_id.
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1b2c3");
        assertEquals("success a1b2c3", call("device", "getDeviceId", null).answer);
    }

    @Test
    public void badConnectArgumentsAreAnsweredWithErrors() throws Exception {
        // A null payload, blank config text, a JSONObject without config and an empty config
        // string all give the same bad_args answer.
        String badArgs = "error bad_args Missing WireGuard config string";
        assertEquals(badArgs, call("vpn", "connect", null).answer);
        assertEquals(badArgs, call("vpn", "connect", Map.of("config", " \n")).answer);
        assertEquals(badArgs, call("vpn", "connect", new JSONObject()).answer);
        assertEquals(badArgs, call("vpn", "connect", new JSONObject().put("config", "")).answer);
        // None of those calls opened the permission prompt, so arguments are checked first.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowVpnService.setPrepareResult(null);
        // The key "x" fails parsing, so the answer is bad_config.
        assertTrue(call("vpn", "connect", Map.of("config", "[Interface]\nPrivateKey = x")).answer.startsWith("error bad_config"));
        // The failed parse never reached the backend, so the tunnel stays DOWN.
        assertEquals("success DOWN", call("vpn", "status", null).answer);
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        for (String channel : new String[] {"vpn", "kill_switch", "device"}) {
            // Every channel answers notImplemented for a method it doesn't know.
            assertEquals("notImplemented", call(channel, "reboot", null).answer);
        }
    }
}
