/*
 * Mutable pair of file names, one for the app and one for the test. With no no-argument
 * constructor, both names must be supplied at creation, though either may be null. toString wraps
 * each name in single quotes, printing 'null' for an unset one.
 */
package com.zalvavel.instrumentedtest.managementservice.model.request;

public class FilesNameDetails {
    private String appFileName;
    private String testFileName;

    public FilesNameDetails(String appFileName, String testFileName) {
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
    public String toString() {
        return "FilesNameDetails{" +
                "appFileName='" + appFileName + '\'' +
                ", testFileName='" + testFileName + '\'' +
                '}';
    }
}
