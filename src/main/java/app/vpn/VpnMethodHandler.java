/*
 * Answers named method calls for one of three groups chosen by handlerType. 0 covers connect,
 * disconnect and status of the activity's tunnel. 1 reports the always-on lockdown state and opens
 * the system VPN settings. Any other value serves getDeviceId. Unmatched method names get
 * notImplemented. Tunnel changes are launched in the activity's scope through request objects that
 * receive the Reply; the other calls answer result directly.
 */
package app.vpn;

import android.content.Intent;
import android.net.VpnService;
import android.provider.Settings;
import android.util.Log;

import com.lfaxnova.lfax_nova.MainActivity;
import com.wireguard.android.backend.GoBackend;

import handlers.CallHandler;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import model.Record;

import org.json.JSONObject;

import replies.Reply;

import requests.DisconnectRequest;

import scopes.Launcher;

import states.TunnelState;

public final class VpnMethodHandler implements CallHandler {
    /**
     * Fixed per instance; picks the branch in handle.
     */
    public final int handlerType;
    public final MainActivity activity;

    public VpnMethodHandler(MainActivity activity, int handlerType) {
        this.handlerType = handlerType;
        this.activity = activity;
    }

    @Override
    public final void handle(Record call, Reply result) {
        switch (handlerType) {
            case 0: {
                String method = call.name;
                if (Intrinsics.areEqual(method, "connect")) {
                    // The payload may be null, a Map or a JSONObject; any other type throws
                    // ClassCastException, and so does a config value that is not a String.
                    Object arguments = call.payload;
                    if (arguments == null) {
                        arguments = null;
                    } else if (arguments instanceof Map) {
                        arguments = ((Map) arguments).get("config");
                    } else {
                        if (!(arguments instanceof JSONObject)) {
                            throw new ClassCastException();
                        }
                        arguments = ((JSONObject) arguments).opt("config");
                    }
                    String config = (String) arguments;
                    // Null, empty or whitespace-only configs are refused before any permission
                    // prompt.
                    if (config == null || StringsKt.isBlank(config)) {
                        result.error("bad_args", "Missing WireGuard config string", null);
                        return;
                    }
                    MainActivity mainActivity = this.activity;
                    // Returns null when VPN permission is already granted; otherwise the returned
                    // intent must be shown first.
                    Intent prepareIntent = VpnService.prepare(mainActivity);
                    if (prepareIntent != null) {
                        // VPN permission is requested first; the connect continues from the activity result.
                        mainActivity.pendingConfig = config;
                        mainActivity.pendingResult = result;
                        // Request code 100 tags this request in the activity result; result stays
                        // unanswered here.
                        mainActivity.startActivityForResult(prepareIntent, 100);
                        return;
                    }
                    VpnTunnel tunnel = mainActivity.tunnel;
                    if (tunnel == null) {
                        result.error("no_tunnel", "Tunnel not initialized", null);
                        return;
                    }
                    // result is passed to ConnectRequest, so handle returns without answering it
                    // itself.
                    Launcher.launch(mainActivity.scope, new ConnectRequest(result, config, mainActivity, tunnel, null));
                    return;
                }
                if (Intrinsics.areEqual(method, "disconnect")) {
                    MainActivity mainActivity = this.activity;
                    VpnTunnel tunnel = mainActivity.tunnel;
                    if (tunnel == null) {
                        result.error("no_tunnel", "Tunnel not initialized", null);
                        return;
                    }
                    Launcher.launch(mainActivity.scope, new DisconnectRequest(result, mainActivity, tunnel, null));
                    return;
                }
                if (Intrinsics.areEqual(method, "status")) {
                    MainActivity mainActivity = this.activity;
                    VpnTunnel tunnel = mainActivity.tunnel;
                    // Defaults to DOWN, which is also the answer when no tunnel exists.
                    String state = "DOWN";
                    if (tunnel != null) {
                        try {
                            GoBackend backend = mainActivity.backend;
                            if (backend == null) {
                                // Whether or not throwUninitializedPropertyAccessException
                                // returns, this path ends in an exception, which the catch turns
                                // into DOWN.
                                Intrinsics.throwUninitializedPropertyAccessException("backend");
                                throw null;
                            }
                            // UP only when the backend's current tunnel is this one.
                            state = (backend.currentTunnel == tunnel ? TunnelState.UP : TunnelState.DOWN).name();
                        } catch (Exception ignored) {
                        }
                    }
                    // Replies with the enum name, "UP" or "DOWN".
                    result.success(state);
                    return;
                }
                result.notImplemented();
                return;
            }
            case 1: {
                String method = call.name;
                if (method.equals("isActive")) {
                    MainActivity mainActivity = this.activity;
                    boolean active = false;
                    try {
                        // The kill switch is active when this app is the always-on VPN with lockdown.
                        String alwaysOnApp = Settings.Secure.getString(mainActivity.getContentResolver(), "always_on_vpn_app");
                        // A missing lockdown setting reads as 0, and a missing app setting reads
                        // as null, which never equals the package name.
                        int lockdown = Settings.Secure.getInt(mainActivity.getContentResolver(), "always_on_vpn_lockdown", 0);
                        if (Intrinsics.areEqual(alwaysOnApp, mainActivity.getPackageName()) && lockdown == 1) {
                            active = true;
                        }
                    } catch (SecurityException ignored) {
                    } catch (Exception e) {
                        Log.e("ExampleVpn", "isKillSwitchActive check failed", e);
                    }
                    // A SecurityException gives false silently; other failures are logged and also
                    // give false.
                    result.success(Boolean.valueOf(active));
                    return;
                }
                if (Intrinsics.areEqual(method, "openSystemVpnSettings")) {
                    // Replies success right after starting the settings screen, without waiting
                    // for the user.
                    this.activity.startActivity(new Intent("android.settings.VPN_SETTINGS"));
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            }
            default: {
                if (Intrinsics.areEqual(call.name, "getDeviceId")) {
                    MainActivity mainActivity = this.activity;
                    String deviceId = null;
                    try {
                        deviceId = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
                    } catch (Exception e)
                    {
                        Log.e("ExampleVpn", "androidId lookup failed", e);
                    }
                    // If the lookup failed, deviceId is still null and is sent as a success value.
                    result.success(deviceId);
                    return;
                }
                result.notImplemented();
                return;
            }
        }
    }
}
