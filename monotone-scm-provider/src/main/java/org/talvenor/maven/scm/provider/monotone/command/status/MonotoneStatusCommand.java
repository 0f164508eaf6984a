/*
 * Runs mtn status on the file set and keeps each output line whose first word is added, patched or
 * dropped as an ScmFile of status ADDED, MODIFIED or DELETED, picked by that word's index into
 * STATUSES; other lines are skipped, and a failed run gives no changes.
 */
package org.talvenor.maven.scm.provider.monotone.command.status;

import java.util.*;

import org.apache.maven.scm.*;
import org.apache.maven.scm.command.status.*;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.talvenor.mtn4java.commands.Command;

import static org.talvenor.maven.scm.provider.monotone.MonotoneCommandlineUtils.*;

public class MonotoneStatusCommand extends AbstractStatusCommand {
    private static final ScmFileStatus[] STATUSES = {ScmFileStatus.ADDED, ScmFileStatus.MODIFIED, ScmFileStatus.DELETED};

    public StatusScmResult executeStatusCommand(ScmProviderRepository repository, ScmFileSet fileSet) throws ScmException {
        ScmResult result = run(new Command("status").addArguments(fileSet.getFileList()), fileSet.getBasedir());
        List changedFiles = new ArrayList();
        for (String line : getLines(result)) {
            // For example the line patched a, after trimming, splits into patched and a; the limit
            // of 2 keeps a path containing spaces whole.
            String[] change = line.trim().split("\\s+", 2);
            int kind = Arrays.asList("added", "patched", "dropped").indexOf(change[0]);
            if (kind >= 0) {
                changedFiles.add(new ScmFile(change[1], STATUSES[kind]));
            }
        }
        return new StatusScmResult(changedFiles, result);
    }
}
