/*
 * Carries a greeting template being edited, where templateCont holds the content and templateType
 * names its kind, plus a voice length and a width and height. Only content, type and voice length
 * can be read back; id, name, width and height can only be set.
 */
package com.qw.commonutilslib.bean;

/**
 * 打招呼模板内容
 */
public class GreetingsTemplateEditBean extends BaseModel {
    /**
     * templateId and templateName have setters only, so nothing in this class reads them back.
     */
    private int templateId;
    private String templateName;
    private String templateCont;
    private int templateType;//1：文字 2：图片 3：语音
    /**
     * The field keeps the spelling voiceLengh, and its getter and setter use the same spelling.
     */
    private int voiceLengh;
    /**
     * width and height stay 0 unless their setters are called.
     */
    private int width;
    private int height;

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateCont() {
        return templateCont;
    }

    public void setTemplateCont(String templateCont) {
        this.templateCont = templateCont;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getVoiceLengh() {
        return voiceLengh;
    }

    public void setVoiceLengh(int voiceLengh) {
        this.voiceLengh = voiceLengh;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
