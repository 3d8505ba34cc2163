/*
 * Describes a greeting template entry: its id, name, review status and auto flag, with isAuto
 * turning the stored int into a boolean.
 */
package com.qw.commonutilslib.bean;

/**
 * 打招呼模板
 */
public class GreetingTemplateBean extends BaseModel {
    private int templateId;
    private String templateName;
    private String status;//0：审核中
    private int auto;//1：自动打招呼

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getStatus() {
        return status;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    /**
     * True only when auto is exactly 1, so 0, 2 or any other number reads as off.
     */
    public boolean isAuto() {
        return auto == 1;
    }
}
