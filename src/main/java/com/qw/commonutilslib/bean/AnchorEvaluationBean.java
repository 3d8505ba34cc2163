/*
 * Evaluation-tag item of the anchor detail list, typed ITEM_TYPE_EVALUATION. The tag list is
 * stored and returned as the same reference, without copying.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 主播详情：评价标签
 */
public class AnchorEvaluationBean extends BaseModel implements IAnchorDetailItemBaseBean {
    private List<String> evaluationList;

    public List<String> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<String> evaluationList) {
        this.evaluationList = evaluationList;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_EVALUATION;
    }
}
