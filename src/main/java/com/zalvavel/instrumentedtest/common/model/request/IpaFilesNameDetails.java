/*
 * Pairs the application IPA file name with the test IPA file name, with equality and hashing over
 * both names.
 */
package com.zalvavel.instrumentedtest.common.model.request;

public class IpaFilesNameDetails {
    private String appIpaFileName;
    private String testIpaFileName;

    public IpaFilesNameDetails() {}

    /**
     * Stores both names as given; no checks are made.
     */
    public IpaFilesNameDetails(String appIpaFileName, String testIpaFileName) {
        this.appIpaFileName = appIpaFileName;
        this.testIpaFileName = testIpaFileName;
    }

    public String getAppIpaFileName() {
        return appIpaFileName;
    }

    public void setAppIpaFileName(String appIpaFileName) {
        this.appIpaFileName = appIpaFileName;
    }

    public String getTestIpaFileName() { return testIpaFileName; }

    public void setTestIpaFileName(String testIpaFileName) { this.testIpaFileName = testIpaFileName; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IpaFilesNameDetails that = (IpaFilesNameDetails) o;

        // Compares the app name first, then the test name, calling equals on this object's values
        // directly.
        if (!appIpaFileName.equals(that.appIpaFileName)) return false;
        return testIpaFileName.equals(that.testIpaFileName);

    }

    @Override
    public int hashCode() {
        // Hash follows the same two fields in the same order as equals, so equal pairs hash alike.
        int result = appIpaFileName.hashCode();
        result = 31 * result + testIpaFileName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Both names are wrapped in single quotes.
        return "IpaFilesNameDetails{" +
                "appIpaFileName='" + appIpaFileName + '\'' +
                ", testIpaFileName='" + testIpaFileName + '\'' +
                '}';
    }
}
