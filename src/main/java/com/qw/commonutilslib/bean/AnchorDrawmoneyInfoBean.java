package com.qw.commonutilslib.bean;

/**
 * 主播提现信息
 */
public class AnchorDrawmoneyInfoBean extends BaseModel {
}
