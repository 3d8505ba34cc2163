/*
 * Empty JCommonService subclass; all its behavior comes from the JPush base.
 */
package com.qw.yjlive.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
