/*
 * Performs one HTTP GET on a new thread for each request and delivers the body to the caller's
 * Handler. requestType picks the mode. Type 5 downloads raw bytes into the "imgdata" bundle key.
 * Any other type reads an HTTPS response as UTF-8 text into "result". The message's what equals
 * the requestType, so one handler can tell requests apart. Exceptions are only logged and send no
 * message.
 */
package com.qw.commonutilslib.payutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetUtil {
    private static String TAG = "WXNetworkUtil";
    
    /**
     * Returns at once; the result arrives later on the thread that owns the handler.
     */
    public static void requestAsync(Handler handler, String url, int requestType) {
        DownloadThread t = new DownloadThread(handler, url, requestType);
        t.start();
    }
    
    static class DownloadThread extends Thread {
        private Handler handler;
        private String url;
        private int requestType;

        public DownloadThread(Handler handler, String url, int requestType) {
            this.handler = handler;
            this.url = url;
            this.requestType = requestType;
        }

        @Override
        public void run() {
            // 5 表示下载图片数据
            if (requestType == 5) {
                try {
                    byte[] data = downloadBytes(url);
                    
                    Message msg = Message.obtain();
                    msg.what = requestType;
                    Bundle data2 = new Bundle();
                    data2.putByteArray("imgdata", data);
                    msg.setData(data2);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            } else {
                try {
                    URL url2 = new URL(url);
                    // The URL must use https, because the cast fails for other schemes and that
                    // exception is only logged.
                    HttpsURLConnection conn = (HttpsURLConnection) url2.openConnection();  
                    conn.setAllowUserInteraction(false);  
                    conn.setInstanceFollowRedirects(true);  
                    conn.setRequestMethod("GET");  
                    conn.connect();  
                    int responseCode = conn.getResponseCode();
                    // Only a 200 response produces a message; any other code ends the thread
                    // without notifying the handler.
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8") ,8);  
                        StringBuilder sb = new StringBuilder();
                        // Lines are rejoined with "\n", so CRLF endings become LF and every line,
                        // the last one included, ends with a newline.
                        for (String line = null; (line = reader.readLine()) != null;) {
                            sb.append(line).append("\n");  
                        }  
                        is.close();
                        String data = sb.toString();
                        Log.i(TAG, data);
                              
                        Message msg = Message.obtain();
                        msg.what = requestType;
                        Bundle data2 = new Bundle();  
                        data2.putString("result", data);
                        msg.setData(data2);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }   
            }
        }

        /**
         * getResponseCode sends the request. Any status of 300 or above disconnects and returns
         * null instead of throwing.
         */
        private static byte[] downloadBytes(String url1)  throws Exception {
            URL url = new URL(url1);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            if (con == null) {
                Log.i(TAG, "open connection failed.");
            }

            if (con.getResponseCode() >= 300) {
                con.disconnect();
                Log.w(TAG, "dz[httpURLConnectionGet 300]");
                return null;
            }
            InputStream inputStream = con.getInputStream();
            byte[] ret = readStream(inputStream);
            con.disconnect();

            return ret;
        }

        /**
         * Copies the stream in 1024-byte chunks until read returns -1, then closes it. The whole
         * body is held in memory.
         */
        private static byte[] readStream(InputStream inputStream) throws IOException {
            byte[] buffer = new byte[1024];
            int len =-1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            baos.close();
            inputStream.close();

            return data;
        }
    }
}
