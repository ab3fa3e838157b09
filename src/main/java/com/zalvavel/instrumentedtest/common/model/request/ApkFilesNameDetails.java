package com.zalvavel.instrumentedtest.common.model.request;

import java.util.Objects;

/**
 * Names of the app APK and the test APK inside the uploaded zip.
 */
public class ApkFilesNameDetails {
    private String appFileName;
    private String testFileName;

    public ApkFilesNameDetails() {}

    public ApkFilesNameDetails(String appFileName, String testFileName) {
        this.appFileName = appFileName;
        this.testFileName = testFileName;
    }

    public String getAppFileName() {
        return appFileName;
    }

    public void setAppFileName(String appFileName) {
        this.appFileName = appFileName;
    }

    public String getTestFileName() {
        return testFileName;
    }

    public void setTestFileName(String testFileName) {
        this.testFileName = testFileName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApkFilesNameDetails that = (ApkFilesNameDetails) o;
        return Objects.equals(appFileName, that.appFileName) && Objects.equals(testFileName, that.testFileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appFileName, testFileName);
    }

    @Override
    public String toString() {
        return "ApkFilesNameDetails{" +
                "appFileName='" + appFileName + '\'' +
                ", testFileName='" + testFileName + '\'' +
                '}';
    }
}
