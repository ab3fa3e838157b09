package com.zalvavel.instrumentedtest.common.model.result;

import java.util.Objects;

/**
 * What the server answers when a run ends: where its report is.
 */
public class ManagementResult {
    private String reportUrl;

    public ManagementResult() {}

    public ManagementResult(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(reportUrl, ((ManagementResult) o).reportUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(reportUrl);
    }

    @Override
    public String toString() {
        return "ManagementResult{" +
                "reportUrl='" + reportUrl + '\'' +
                '}';
    }
}
