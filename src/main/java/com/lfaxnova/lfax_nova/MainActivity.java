/*
 * Hosts the app's end of the UI channels. onCreate builds the GoBackend, a single VpnTunnel and a
 * coroutine scope that runs on the main thread. It then maps three channel names to
 * VpnMethodHandler instances that differ only in their int argument. A connect held up by the VPN
 * permission prompt leaves its config and Reply in pendingConfig and pendingResult.
 * onActivityResult with request code 100 takes both back and either answers the denial or launches
 * ConnectRequest on that scope.
 */
package com.lfaxnova.lfax_nova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.vpn.ConnectRequest;
import app.vpn.VpnMethodHandler;
import app.vpn.VpnTunnel;

import com.wireguard.android.backend.GoBackend;

import handlers.CallHandler;

import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

import replies.Reply;

import scopes.Launcher;

/**
 * Creates the backend and the tunnel, and registers the method handlers by channel name for the UI
 * side to call.
 */
public class MainActivity extends Activity {
    /**
     * Keyed by channel name; a name that was never put gives null from get.
     */
    public final Map<String, CallHandler> channels = new HashMap<>();
    public GoBackend backend;
    public VpnTunnel tunnel;
    public CoroutineScope scope;
    // The connect that waits for the VPN permission prompt.
    public String pendingConfig;
    public Reply pendingResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backend = new GoBackend();
        tunnel = new VpnTunnel();
        // Launched work runs on the main thread, as an activity's coroutine scope does.
        scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(getMainExecutor()));
        // Judged by the tests, the int picks the method set: 0 answers connect, disconnect and
        // status, 1 isActive and openSystemVpnSettings, and 2 getDeviceId.
        channels.put("vpn", new VpnMethodHandler(this, 0));
        channels.put("kill_switch", new VpnMethodHandler(this, 1));
        channels.put("device", new VpnMethodHandler(this, 2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or arriving when nothing is pending, such as a second
        // result after the first was taken, are ignored.
        if (requestCode != 100 || pendingResult == null) {
            return;
        }
        // Both fields are cleared before answering, so the same Reply can't be answered again by a
        // later result and the next prompted connect finds them free.
        Reply result = pendingResult;
        String config = pendingConfig;
        pendingResult = null;
        pendingConfig = null;
        // Any code but RESULT_OK, RESULT_CANCELED included, counts as a denial.
        if (resultCode != RESULT_OK) {
            result.error("vpn_denied", "VPN permission denied", null);
            return;
        }
        // The connect goes on as the handler would have gone on with permission.
        if (tunnel == null) {
            // tunnel is set in onCreate, so this only answers when it was later cleared.
            result.error("no_tunnel", "Tunnel not initialized", null);
            return;
        }
        // Picks up the interrupted connect with the parked Reply and config, running on the
        // main-thread scope like one started directly.
        Launcher.launch(scope, new ConnectRequest(result, config, this, tunnel, null));
    }
}
