package com.qw.commonutilslib.bean;

/**
 * 主播提现请求参数
 */
public class AnchorDrawMoneyRequestBean extends BaseModel {
}
