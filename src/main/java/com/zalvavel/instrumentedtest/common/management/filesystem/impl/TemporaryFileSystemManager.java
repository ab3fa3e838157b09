/*
 * Gives BaseFileSystemManager its base folder, which is the File returned by
 * FileManagementUtils.acquireTemporaryFolderFile(). The root directory name and reapOnExit flag
 * are passed straight through to the base class, which decides how to use them.
 */
package com.zalvavel.instrumentedtest.common.management.filesystem.impl;

import com.zalvavel.instrumentedtest.common.management.filesystem.BaseFileSystemManager;
import com.zalvavel.instrumentedtest.common.management.filesystem.FileSystemManagementException;
import com.zalvavel.instrumentedtest.common.utils.FileManagementUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemporaryFileSystemManager extends BaseFileSystemManager {

	//
	// Private consts
	//

	private static final Logger logger = LoggerFactory.getLogger(TemporaryFileSystemManager.class);

	//
	// Ctor
	//

	public TemporaryFileSystemManager(final String rootDirectoryName, final boolean reapOnExit)
			throws FileSystemManagementException {
		super(rootDirectoryName, reapOnExit);
	}

	//
	// BaseFileSystemManager overrides
	//

	@Override
	protected File getFileSystem() {
		// Called by the base class whenever it needs the folder, so the result depends on
		// FileManagementUtils at each call.
		return FileManagementUtils.acquireTemporaryFolderFile();
	}
}
