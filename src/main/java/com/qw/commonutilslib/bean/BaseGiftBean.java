package com.qw.commonutilslib.bean;

/**
 * 礼物基类
 */

public class BaseGiftBean extends BaseModel{
}
