/*
 * Checks that the user and temporary file-system managers create their root directories under
 * user.home and java.io.tmpdir. With reapOnExit true, the roots are gone after the JVM exits; with
 * false, they stay. Because removal happens at JVM exit, the managers run in a child JVM started
 * through main, with user.home pointed at a JUnit temporary folder.
 */
package com.zalvavel.instrumentedtest.common.management.filesystem;

import com.zalvavel.instrumentedtest.common.management.filesystem.impl.TemporaryFileSystemManager;
import com.zalvavel.instrumentedtest.common.management.filesystem.impl.UserFileSystemManager;

import java.io.File;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class FileSystemManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Run in a JVM of its own: makes both file systems, checks their roots, then exits.
     */
    public static void main(String[] args) throws Exception {
        // args[0] is the root name and args[1] the reap flag.
        boolean reapOnExit = Boolean.parseBoolean(args[1]);
        new UserFileSystemManager(args[0], reapOnExit);
        new TemporaryFileSystemManager(args[0], reapOnExit);
        boolean made = new File(System.getProperty("user.home"), args[0]).isDirectory()
                && new File(System.getProperty("java.io.tmpdir"), args[0]).isDirectory();
        // Exit code 3 tells the parent a root was missing, and 0 means both were made.
        System.exit(made ? 0 : 3);
    }

    private void runInOwnJvm(File home, String rootName, boolean reapOnExit) throws Exception {
        // The child reuses this JVM's java binary and class path, so it finds the test class and
        // the managers.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home,
                FileSystemManagerTest.class.getName(), rootName, String.valueOf(reapOnExit)).inheritIO().start();
        // waitFor blocks until the child has exited, so any removal done at exit is finished
        // before the checks below.
        assertEquals("the roots were made", 0, process.waitFor());
    }

    @Test
    public void rootsAreMadeAndReapedOnExitOnlyWhenAsked() throws Exception {
        File home = folder.newFolder("home");
        String reaped = "reaped-" + UUID.randomUUID();
        runInOwnJvm(home, reaped, true);
        assertFalse(new File(home, reaped).exists());
        assertFalse(new File(System.getProperty("java.io.tmpdir"), reaped).exists());

        String kept = "kept-" + UUID.randomUUID();
        runInOwnJvm(home, kept, false);
        assertTrue(new File(home, kept).isDirectory());
        File keptTemporary = new File(System.getProperty("java.io.tmpdir"), kept);
        assertTrue(keptTemporary.isDirectory());
        // The temporary root lies outside the JUnit folder, so it is deleted here by hand; the
        // kept home root goes away with the folder.
        assertTrue(keptTemporary.delete());
    }
}
