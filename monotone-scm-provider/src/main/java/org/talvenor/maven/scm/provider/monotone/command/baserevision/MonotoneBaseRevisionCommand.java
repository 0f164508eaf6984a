/*
 * Finds the revision the working copy is based on with mtn automate get_base_revision_id in the
 * file set's base directory; the generic executeCommand entry goes to the same method and ignores
 * its parameters.
 */
package org.talvenor.maven.scm.provider.monotone.command.baserevision;

import org.apache.maven.scm.*;
import org.apache.maven.scm.command.AbstractCommand;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.talvenor.mtn4java.commands.Command;

import static org.talvenor.maven.scm.provider.monotone.MonotoneCommandlineUtils.*;

public class MonotoneBaseRevisionCommand extends AbstractCommand {
    protected ScmResult executeCommand(ScmProviderRepository repository, ScmFileSet fileSet, CommandParameters parameters) {
        return executeBaseRevisionCommand(repository, fileSet);
    }

    public BaseRevisionScmResult executeBaseRevisionCommand(ScmProviderRepository repository, ScmFileSet fileSet) {
        ScmResult result = run(new Command("automate", "get_base_revision_id"), fileSet.getBasedir());
        // Trimming drops the newline after the id; a failed run gives a null revision.
        return new BaseRevisionScmResult(result.isSuccess() ? result.getCommandOutput().trim() : null, result);
    }
}
