/*
 * Wraps the list of bottom menu items on the mine page.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 我的页面底部菜单配置（assets/mine_configs）
 */
public class MineBottomConfigsBean extends BaseModel {
    private List<MineBottomItemBean> items;

    /**
     * Returns the list itself, or null when never filled, so changes through it show in this bean.
     */
    public List<MineBottomItemBean> getItems() {
        return items;
    }
}
