/*
 * Wraps a gift log list as an anchor-detail item of type 6. The list is held as given and stays
 * null until setComboGiftLogList is called.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class AnchorGiftBean extends BaseModel implements IAnchorDetailItemBaseBean {

    private List<GiftBean> comboGiftLogList;

    public List<GiftBean> getComboGiftLogList() {
        return comboGiftLogList;
    }

    public void setComboGiftLogList(List<GiftBean> comboGiftLogList) {
        this.comboGiftLogList = comboGiftLogList;
    }

    @Override
    public int getItemType() {
        return 6;
    }
}
