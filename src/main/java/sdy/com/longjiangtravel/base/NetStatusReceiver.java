/*
 * Turns connectivity broadcasts into a single status number for one listener, set through
 * setNetStateListener.
 */
package sdy.com.longjiangtravel.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener the network state on each connectivity change: 0 none, 1 Wi-Fi, 2 mobile.
 */
public class NetStatusReceiver extends BroadcastReceiver {
    private INetStatusListener listener;

    public interface INetStatusListener {
        void getNetState(int status);
    }

    public void setNetStateListener(INetStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is ignored before the network is queried.
        if (listener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager is treated like no network.
        if (info == null || !info.isConnected()) {
            listener.getNetState(0);
        } else {
            // Any connected network other than Wi-Fi counts as mobile, so e.g. an ethernet link
            // also reports 2.
            listener.getNetState(info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2);
        }
    }
}
