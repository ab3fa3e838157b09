package com.zalvavel.instrumentedtest.common.management.filesystem;

/**
 * Checked failure of a file system manager.
 */
public class FileSystemManagementException extends Exception {

	/**
	 * Carries only a message, so the failing path has to be written into it.
	 */
	public FileSystemManagementException(String message) {
		super(message);
	}
}
