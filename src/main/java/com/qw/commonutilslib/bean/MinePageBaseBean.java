package com.qw.commonutilslib.bean;

/**
 * 我的界面
 */
public class MinePageBaseBean extends BaseModel {
}
