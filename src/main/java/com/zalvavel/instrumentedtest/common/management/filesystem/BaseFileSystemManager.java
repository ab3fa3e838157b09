package com.zalvavel.instrumentedtest.common.management.filesystem;

import com.zalvavel.instrumentedtest.common.utils.FileManagementUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes a root directory of the given name in the file system the subclass names, and, with
 * reapOnExit, removes it with all it holds when the JVM exits.
 */
public abstract class BaseFileSystemManager {

	private static final Logger logger = LoggerFactory.getLogger(BaseFileSystemManager.class);

	public BaseFileSystemManager(final String rootDirectoryName, final boolean reapOnExit)
			throws FileSystemManagementException {
		// getFileSystem is called from this constructor, before the subclass's own fields are set,
		// so it must not rely on them.
		final File rootDirectory = new File(getFileSystem(), rootDirectoryName);
		// An existing folder is reused. mkdirs fails when a plain file holds the path, and that
		// case throws.
		if (!rootDirectory.isDirectory() && !rootDirectory.mkdirs()) {
			throw new FileSystemManagementException("Failed to create the root directory " + rootDirectory);
		}
		if (logger.isTraceEnabled()) logger.trace("Created root directory " + rootDirectory);
		if (reapOnExit) {
			// Each instance adds its own hook. It runs on normal JVM exit but not when the process
			// is killed outright.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> FileManagementUtils.removeFileQuietly(rootDirectory)));
		}
	}

	/**
	 * The folder the root directory is made in.
	 */
	protected abstract File getFileSystem();
}
