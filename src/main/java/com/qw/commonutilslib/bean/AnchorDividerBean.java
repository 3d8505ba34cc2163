/*
 * Describes a divider item that carries only its height and reports item type 7. The height is 18
 * unless the int constructor or the setter changes it.
 */
package com.qw.commonutilslib.bean;

/**
 * 分割线
 */

public class AnchorDividerBean extends BaseModel implements IAnchorDetailItemBaseBean {
    //分割线高度
    public int dividerItemHeight = 18;

    //使用的是默认高度
    public AnchorDividerBean(){

    }

    public AnchorDividerBean(int dividerItemHeight){
        this.dividerItemHeight = dividerItemHeight;
    }

    public int getDividerItemHeight() {
        return dividerItemHeight;
    }

    public void setDividerItemHeight(int dividerItemHeight) {
        this.dividerItemHeight = dividerItemHeight;
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
