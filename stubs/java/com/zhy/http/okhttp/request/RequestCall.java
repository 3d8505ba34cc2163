// Stand-in for zhy's okhttputils request handle (com.zhy.http.okhttp.request.RequestCall): runs the
// request with OkHttp on OkHttp's own threads and hands the outcome to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void execute(Callback callback) {
        final Callback<Object> target = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, target);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(call, new IOException("Canceled!"), target);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed , response code is : " + response.code()), target);
                        return;
                    }
                    final Object result = target.parseNetworkResponse(response, 0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, target);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private static void sendError(final Call call, final Exception e, final Callback<Object> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
