/*
 * Passes each non-null broadcast it receives, with its context and intent unchanged, to the
 * RefreshListener in listener; when the intent or listener is null, nothing happens.
 */
package com.qw.commonutilslib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyRefreshReceiver extends BroadcastReceiver {


    private RefreshListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null)return;
        intent.getAction();

        if(listener!=null){
            listener.onRefresh(context,intent);
        }
    }

    public interface RefreshListener{
         void onRefresh(Context context,Intent intent);
    }


}
