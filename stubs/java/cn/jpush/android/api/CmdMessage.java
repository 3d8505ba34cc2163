// Stand-in for the JPush SDK's command result (cn.jpush.android.api.CmdMessage).
package cn.jpush.android.api;

public class CmdMessage {
}
