/*
 * Phone-number item of the anchor detail list, typed ITEM_TYPE_CONTACT by getItemType.
 */
package com.qw.commonutilslib.bean;

/**
 * 主播详情：方便联系
 */
public class AnchorContactBean extends BaseModel implements IAnchorDetailItemBaseBean {
    private String phonenumber;

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_CONTACT;
    }
}
