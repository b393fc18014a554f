package com.project.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.project.core.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * On each connectivity broadcast, stores whether a network is connected in BaseApplication and
 * tells the open screens through MessageNetEvent.
 */
public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so only connectivity changes update the stored state.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean isNet = info != null && info.isConnected();
        // The flag is stored before posting, so subscribers that read BaseApplication see the new
        // value.
        BaseApplication.getInstance().setNet(isNet);
        EventBus.getDefault().post(new MessageNetEvent(isNet));
    }
}
