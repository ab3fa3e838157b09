package com.zalvavel.instrumentedtest.common.model.result;

/**
 * What the server answers when a run ends: where its report is.
 */
public class ManagementResult {
    /**
     * Null until the server's answer sets it.
     */
    private String reportUrl;

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public String toString() {
        return "ManagementResult{" +
                "reportUrl='" + reportUrl + '\'' +
                '}';
    }
}
