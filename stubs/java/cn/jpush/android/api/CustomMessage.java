// Stand-in for the JPush SDK's custom (in-app) message (cn.jpush.android.api.CustomMessage).
package cn.jpush.android.api;

public class CustomMessage {

    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
