/*
 * Dictionary entry holding a label, a value and a remark, plus a checked flag that exists only on
 * this side.
 */
package com.qw.commonutilslib.bean;

/**
 * 字典数据
 */
public class DictionaryDataBean extends BaseModel {
    private String dictLabel;
    private String dictValue;
    private String remark;
    private boolean checked;//是否选中（本地状态）

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only setter; checked starts false and is never filled together with the other fields.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
