package org.talvenor.maven.release.scm;

import org.apache.maven.shared.release.scm.ScmTranslator;
import org.codehaus.plexus.PlexusTestCase;

public class MonotoneScmTranslatorTest extends PlexusTestCase {
    public void testTranslatesMonotoneUrlsAndPassesHttpUrls() throws Exception {
        ScmTranslator translator = (ScmTranslator) lookup(ScmTranslator.ROLE, "monotone");
        // The expected result keeps only the branch name and drops the repository part x.
        assertEquals("scm:monotone:local://branch/b1", translator.translateBranchUrl("scm:monotone:x", "b1", null));
        assertEquals("scm:monotone:local://tag/t1", translator.translateTagUrl("scm:monotone:x", "t1", null));
        // An http URL is expected back unchanged, with the tag name ignored.
        assertEquals("http://host/x", translator.translateTagUrl("http://host/x", "t1", null));
    }
}
