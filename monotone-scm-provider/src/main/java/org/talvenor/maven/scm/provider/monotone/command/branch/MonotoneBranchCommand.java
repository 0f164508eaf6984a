/*
 * Creates a branch by adding a branch cert to the working copy's base revision: it refuses an
 * empty name or a file subset, runs the status command and refuses any change, looks up the base
 * revision, then runs mtn cert with the key options. On success it lists every known working copy
 * file; a failed lookup or cert returns that result with no files.
 */
package org.talvenor.maven.scm.provider.monotone.command.branch;

import java.util.ArrayList;

import org.apache.maven.scm.*;
import org.apache.maven.scm.command.branch.*;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.codehaus.plexus.util.StringUtils;
import org.talvenor.maven.scm.provider.monotone.command.baserevision.*;
import org.talvenor.maven.scm.provider.monotone.command.status.MonotoneStatusCommand;
import org.talvenor.mtn4java.commands.Command;

import static org.talvenor.maven.scm.provider.monotone.MonotoneCommandlineUtils.*;

/** Puts the base revision of the whole, unmodified working copy on a branch too. */
public class MonotoneBranchCommand extends AbstractBranchCommand {
    protected ScmResult executeBranchCommand(ScmProviderRepository repository, ScmFileSet fileSet, String branch, String message) throws ScmException {
        // An empty file list means the whole working copy, the only set accepted.
        if (StringUtils.isEmpty(branch) || fileSet.getFileList().size() != 0) {
            throw new ScmException("Branching needs a name and the whole working copy.");
        }
        MonotoneStatusCommand statusCmd = new MonotoneStatusCommand();
        statusCmd.setLogger(getLogger());
        if (statusCmd.executeStatusCommand(repository, fileSet).getChangedFiles().size() != 0) {
            throw new ScmException("Branching needs an unmodified working copy.");
        }
        MonotoneBaseRevisionCommand baseRevisionCmd = new MonotoneBaseRevisionCommand();
        baseRevisionCmd.setLogger(getLogger());
        BaseRevisionScmResult revisionResult = baseRevisionCmd.executeBaseRevisionCommand(repository, fileSet);
        // Starting from the lookup result means a failed lookup is what gets returned, and no cert
        // is attempted.
        ScmResult result = revisionResult;
        if (revisionResult.isSuccess()) {
            Command cmd = new Command("cert", revisionResult.getBaseRevision(), "branch", branch);
            setKeyOptions(repository, cmd);
            result = run(cmd, fileSet.getBasedir());
        }
        return new BranchScmResult(result.isSuccess() ? getWorkingCopyFiles(fileSet.getBasedir()) : new ArrayList(), result);
    }
}
