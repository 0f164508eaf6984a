/*
 * An ScmResult copied from another one that also carries a base revision id, or null when none was
 * found.
 */
package org.talvenor.maven.scm.provider.monotone.command.baserevision;

import org.apache.maven.scm.ScmResult;

public class BaseRevisionScmResult extends ScmResult {
    private final String baseRevision;

    public BaseRevisionScmResult(String baseRevision, ScmResult result) {
        super(result);
        this.baseRevision = baseRevision;
    }

    public String getBaseRevision() {
        return baseRevision;
    }
}
