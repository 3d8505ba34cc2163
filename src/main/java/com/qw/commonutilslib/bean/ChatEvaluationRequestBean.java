/*
 * Write-only request that rates a call with an anchor. It carries the anchor user id, a grade, an
 * evaluation type, a free-text remark and randomOrder; every field except the id is a string.
 */
package com.qw.commonutilslib.bean;

/**
 * 通话评价请求参数
 */
public class ChatEvaluationRequestBean extends BaseModel {
    private long anchorUserId;
    private String grade;
    private String evaluationType;
    private String remark;
    private String randomOrder;

    public void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRandomOrder(String randomOrder) {
        this.randomOrder = randomOrder;
    }
}
