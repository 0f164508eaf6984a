/*
 * Checks out the repository's branch, or its tag when no branch is set, into the file set's base
 * directory and then lists its known files as CHECKED_OUT; the version argument is not used.
 */
package org.talvenor.maven.scm.provider.monotone.command.checkout;

import java.io.File;
import java.util.ArrayList;

import org.apache.maven.scm.*;
import org.apache.maven.scm.command.checkout.*;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.codehaus.plexus.util.StringUtils;
import org.talvenor.maven.scm.provider.monotone.repository.MonotoneScmProviderRepository;
import org.talvenor.mtn4java.commands.Command;

import static org.talvenor.maven.scm.provider.monotone.MonotoneCommandlineUtils.*;

public class MonotoneCheckOutCommand extends AbstractCheckOutCommand {
    protected CheckOutScmResult executeCheckOutCommand(ScmProviderRepository repository, ScmFileSet fileSet, ScmVersion version) throws ScmException {
        MonotoneScmProviderRepository repo = (MonotoneScmProviderRepository) repository;
        File basedir = fileSet.getBasedir();
        // mtn runs inside basedir, so the directory must exist before the checkout starts.
        basedir.mkdirs();
        Command cmd = new Command("checkout", repo.getBranch() != null ? "--branch=" + repo.getBranch() : "--revision=t:" + repo.getTag(), ".");
        if (StringUtils.isNotEmpty(repo.getDatabase())) {
            cmd.setDatabasePath(repo.getDatabase());
        }
        ScmResult result = run(cmd, basedir);
        return new CheckOutScmResult(result.isSuccess() ? getWorkingCopyFiles(basedir) : new ArrayList(), result);
    }
}
