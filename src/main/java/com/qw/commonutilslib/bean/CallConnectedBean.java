package com.qw.commonutilslib.bean;

/**
 * 主播接通视频时候的请求参数
 */

public class CallConnectedBean extends BaseModel {
}
