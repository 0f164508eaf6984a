/*
 * Adds the file set's files with mtn add in its base directory, passing all of them on one command
 * line, and reports each requested path as ADDED, or no files when the command fails.
 */
package org.talvenor.maven.scm.provider.monotone.command.add;

import org.apache.maven.scm.*;
import org.apache.maven.scm.command.add.*;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.talvenor.mtn4java.commands.Command;

import static org.talvenor.maven.scm.provider.monotone.MonotoneCommandlineUtils.*;

public class MonotoneAddCommand extends AbstractAddCommand {
    protected ScmResult executeAddCommand(ScmProviderRepository repository, ScmFileSet fileSet, String message, boolean binary) throws ScmException {
        ScmResult result = run(new Command("add").addArguments(fileSet.getFileList()), fileSet.getBasedir());
        return new AddScmResult(getFiles(result, fileSet.getFileList(), ScmFileStatus.ADDED), result);
    }
}
