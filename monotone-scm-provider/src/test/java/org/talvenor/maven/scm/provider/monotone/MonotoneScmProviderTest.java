/*
 * Drives the monotone provider through the ScmManager looked up from Plexus, with each test in its
 * own directory under target/work. setUp points user.home there, writes a settings file naming the
 * test database and key k, creates the database and a trunk workspace in ws, and makes a trunk
 * branch repository. The sh helper runs bash scripts in ws and fails the test on a non-zero exit;
 * commit and checkout build on it.
 */
package org.talvenor.maven.scm.provider.monotone;

import java.io.File;

import org.apache.maven.scm.*;
import org.apache.maven.scm.manager.ScmManager;
import org.apache.maven.scm.repository.*;
import org.codehaus.plexus.PlexusTestCase;
import org.codehaus.plexus.util.*;
import org.talvenor.maven.scm.provider.monotone.repository.MonotoneScmProviderRepository;

/** The provider through the ScmManager, on stubs/mtn. */
public class MonotoneScmProviderTest extends PlexusTestCase {
    private File dir;
    private File ws;
    private ScmManager manager;
    private ScmRepository repository;

    protected void setUp() throws Exception {
        super.setUp();
        // getName is the test method name, and deleting the directory drops what an earlier run
        // left.
        dir = getTestFile("target/work/" + getName());
        FileUtils.deleteDirectory(dir);
        ws = new File(dir, "ws");
        ws.mkdirs();
        // Must be set before the repository is made at the end of setUp, because
        // MonotoneScmProviderRepository reads the settings file under user.home when constructed.
        System.setProperty("user.home", dir.getPath());
        sh("mkdir ../.scm && echo '<settings><database>" + dir + "/db</database><key>k</key></settings>' >"
           + " ../.scm/monotone-settings.xml && mtn --db=../db db init && mtn --db=../db setup --branch=trunk .");
        manager = (ScmManager) lookup(ScmManager.ROLE);
        repository = manager.makeScmRepository("scm:monotone:local://branch/trunk");
    }

    private String sh(String script) throws Exception {
        // bash -e stops at the first failing command, and stderr is merged so the assertion
        // message shows it.
        Process process = new ProcessBuilder("bash", "-ec", script).directory(ws).redirectErrorStream(true).start();
        String output = IOUtil.toString(process.getInputStream());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private void commit(String name) throws Exception {
        sh("echo " + name + " > " + name + " && mtn add " + name + " && mtn commit --message=" + name);
    }

    /** The content of a in a checkout of the url, which must not hold b. */
    private String checkout(String url) throws Exception {
        // sh runs in ws, so ../co is the co directory the checkout targets, emptied first.
        sh("rm -rf ../co");
        ScmResult result = manager.checkOut(manager.makeScmRepository(url), new ScmFileSet(new File(dir, "co")));
        assertTrue(result.getCommandOutput(), result.isSuccess());
        // cat prints a for the caller; if b exists the test command fails the script and so the
        // assertion in sh.
        return sh("cat ../co/a && test ! -e ../co/b");
    }

    private static MonotoneScmProviderRepository monotone(ScmRepository repository) {
        return (MonotoneScmProviderRepository) repository.getProviderRepository();
    }

    public void testRepositoriesFromUrlsAndFromAWorkspace() throws Exception {
        assertEquals(dir + "/db", monotone(repository).getDatabase());
        assertEquals("k", monotone(repository).getKey());
        assertEquals("t1", monotone(manager.makeScmRepository("scm:monotone:local://tag/t1")).getTag());
        // A repository made from the ws workspace must report branch trunk, while dir, not a
        // workspace, must throw below.
        assertEquals("trunk", monotone(manager.makeProviderScmRepository("monotone", ws)).getBranch());
        try {
            manager.makeScmRepository("scm:monotone:http://host/trunk");
            fail();
        } catch (ScmRepositoryException expected) {
        }
        try {
            manager.makeProviderScmRepository("monotone", dir);
            fail();
        } catch (ScmRepositoryException expected) {
        }
    }

    public void testStatusMapsChangesAndFailsOutsideAWorkspace() throws Exception {
        commit("a");
        commit("c");
        // Expected as a modified, b added and c deleted; dir below is not a workspace, so status
        // there must fail.
        sh("echo changed > a && rm c && touch b && mtn add b");
        assertEquals("[[a:modified], [b:added], [c:deleted]]",
                     manager.status(repository, new ScmFileSet(ws)).getChangedFiles().toString());
        assertFalse(manager.status(repository, new ScmFileSet(dir)).isSuccess());
    }

    public void testAddThenCheckinOfTheFileSetsFiles() throws Exception {
        sh("touch a b");
        assertTrue(manager.add(repository, new ScmFileSet(ws, new File[] {new File("a"), new File("b")})).isSuccess());
        // Only a is checked in, so b stays added in mtn status afterwards.
        assertEquals("[[a:checked-in]]",
                     manager.checkIn(repository, new ScmFileSet(ws, new File("a")), null, "m").getCheckedInFiles().toString());
        assertEquals("  added    b\n", sh("mtn status"));
    }

    public void testTagAndBranchThenCheckouts() throws Exception {
        commit("a");
        // t1 and b1 mark the revision holding only a; b is then committed on trunk, so both
        // checkouts must show a without b.
        assertTrue(manager.tag(repository, new ScmFileSet(ws), "t1").isSuccess());
        assertTrue(manager.branch(repository, new ScmFileSet(ws), "b1").isSuccess());
        commit("b");
        assertEquals("a\n", checkout("scm:monotone:local://tag/t1"));
        assertEquals("a\n", checkout("scm:monotone:local://branch/b1"));
    }

    private void assertTagRefused(ScmFileSet fileSet, String tag, String reason) {
        try {
            manager.tag(repository, fileSet, tag);
            fail();
        } catch (ScmException e) {
            // The refusal must arrive as an ScmException whose cause message contains reason.
            assertTrue(e.getCause().getMessage().contains(reason));
        }
    }

    public void testTagRefusals() throws Exception {
        commit("a");
        assertTagRefused(new ScmFileSet(ws), "", "specified");
        assertTagRefused(new ScmFileSet(ws, new File("a")), "t1", "subsets");
        sh("echo changed > a");
        assertTagRefused(new ScmFileSet(ws), "t1", "modified");
    }
}
