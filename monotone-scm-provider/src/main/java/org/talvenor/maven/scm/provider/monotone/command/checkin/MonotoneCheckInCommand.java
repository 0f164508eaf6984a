/*
 * Commits the file set with mtn commit and the key options, reporting as CHECKED_IN the files a
 * status run found added, modified or dropped. Status must run before the commit, as afterwards
 * those files no longer show as changed.
 */
package org.talvenor.maven.scm.provider.monotone.command.checkin;

import java.util.ArrayList;
import java.util.List;

import org.apache.maven.scm.*;
import org.apache.maven.scm.command.checkin.*;
import org.apache.maven.scm.command.status.StatusScmResult;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.talvenor.maven.scm.provider.monotone.command.status.MonotoneStatusCommand;
import org.talvenor.mtn4java.commands.Command;

import static org.talvenor.maven.scm.provider.monotone.MonotoneCommandlineUtils.*;

public class MonotoneCheckInCommand extends AbstractCheckInCommand {
    protected CheckInScmResult executeCheckInCommand(ScmProviderRepository repository, ScmFileSet fileSet, String message, ScmVersion version) throws ScmException {
        MonotoneStatusCommand statusCmd = new MonotoneStatusCommand();
        statusCmd.setLogger(getLogger());
        StatusScmResult statusResult = statusCmd.executeStatusCommand(repository, fileSet);
        // The message goes in as one argument; a null message becomes the text null.
        Command cmd = new Command("commit", "--message=" + message).addArguments(fileSet.getFileList());
        setKeyOptions(repository, cmd);
        ScmResult result = run(cmd, fileSet.getBasedir());
        List<String> paths = new ArrayList<String>();
        // Status was limited to the same file list, so checking in only a reports only a even when
        // other files are changed.
        for (Object file : statusResult.getChangedFiles()) {
            paths.add(((ScmFile) file).getPath());
        }
        return new CheckInScmResult(getFiles(result, paths, ScmFileStatus.CHECKED_IN), result);
    }
}
