/*
 * Shared helpers for the monotone commands: run executes one mtn command in a base directory and
 * wraps its output, or its failure, in an ScmResult; getLines and getFiles turn that result into
 * lines and ScmFile lists; setKeyOptions copies the repository's config, keyring and key settings
 * onto a command. A failed run yields empty lines and file lists, so callers can build their
 * results without checking success first.
 */
package org.talvenor.maven.scm.provider.monotone;

import java.io.File;
import java.util.*;

import org.apache.maven.scm.*;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.codehaus.plexus.util.StringUtils;
import org.talvenor.maven.scm.provider.monotone.repository.MonotoneScmProviderRepository;
import org.talvenor.mtn4java.commands.Command;
import org.talvenor.mtn4java.commands.invokers.InvokationException;
import org.talvenor.mtn4java.commands.invokers.StandaloneInvoker;

public class MonotoneCommandlineUtils {
    public static List getWorkingCopyFiles(File basedir) throws ScmException {
        // On failure the exception carries the formatted error text that run stored as the command
        // output.
        ScmResult result = run(new Command("list", "known"), basedir);
        if (!result.isSuccess()) {
            throw new ScmException(result.getCommandOutput());
        }
        return getFiles(result, Arrays.asList(getLines(result)), ScmFileStatus.CHECKED_OUT);
    }

    public static List getFiles(ScmResult result, List<?> paths, ScmFileStatus status) {
        List files = new ArrayList();
        // Checking success in the loop condition gives an empty list for a failed result; each
        // path is added as its toString, so File entries give their paths.
        for (int i = 0; result.isSuccess() && i < paths.size(); i++) {
            files.add(new ScmFile(paths.get(i).toString(), status));
        }
        return files;
    }

    /** A failure gives an unsuccessful result. */
    public static ScmResult run(Command command, File basedir) {
        try {
            String output = new StandaloneInvoker("mtn", basedir.getAbsolutePath()).invoke(command);
            return new ScmResult(null, null, output, true);
        } catch (InvokationException e) {
            return new ScmResult(e.getCommandline(), "Error during command execution.", e.getFormatedErrorMessage(), false);
        }
    }

    public static String[] getLines(ScmResult result) {
        return result.isSuccess() ? StringUtils.split(result.getCommandOutput(), "\n") : new String[0];
    }

    public static void setKeyOptions(ScmProviderRepository repository, Command command) {
        // The cast fails for any other repository type; empty or null settings add no option.
        MonotoneScmProviderRepository repo = (MonotoneScmProviderRepository) repository;
        if (StringUtils.isNotEmpty(repo.getConfigDirectory())) {
            command.setConfigDirPath(repo.getConfigDirectory());
        }
        if (StringUtils.isNotEmpty(repo.getKeyringDirectory())) {
            command.setKeyDirPath(repo.getKeyringDirectory());
        }
        if (StringUtils.isNotEmpty(repo.getKey())) {
            command.setKey(repo.getKey());
        }
    }
}
