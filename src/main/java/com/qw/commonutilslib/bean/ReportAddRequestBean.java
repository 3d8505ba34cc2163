/*
 * Builds a report request with setters only: report type, description, the reported user's id and
 * number, a blacklist user id and a list of image strings.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 举报请求参数
 */
public class ReportAddRequestBean extends BaseModel {
    private String reportType;
    private String description;
    /**
     * Both long ids default to 0 when their setters are not called.
     */
    private long reportUserId;
    private String reportUserNumber;
    private long blacklistUserId;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show in this
     * request.
     */
    private List<String> reportImgs;

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReportUserId(long reportUserId) {
        this.reportUserId = reportUserId;
    }

    public void setReportUserNumber(String reportUserNumber) {
        this.reportUserNumber = reportUserNumber;
    }

    public void setBlacklistUserId(long blacklistUserId) {
        this.blacklistUserId = blacklistUserId;
    }

    public void setReportImgs(List<String> reportImgs) {
        this.reportImgs = reportImgs;
    }
}
