package com.zalvavel.instrumentedtest.common.model.request;

import com.zalvavel.instrumentedtest.managementservice.model.request.FilesNameDetails;

/**
 * Names of the app APK and the test APK inside the uploaded zip.
 */
public class ApkFilesNameDetails extends FilesNameDetails {

    /**
     * Order matters: the app APK name comes first, then the test APK name.
     */
    public ApkFilesNameDetails(String appFileName, String testFileName) {
        super(appFileName, testFileName);
    }
}
