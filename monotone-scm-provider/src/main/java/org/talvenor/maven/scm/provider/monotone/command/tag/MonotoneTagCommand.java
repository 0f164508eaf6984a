/*
 * Tags the base revision of a monotone workspace after checking that tagging is possible: a tag
 * name is required, the file set must name no individual files, and the workspace must have no
 * changed files. The status command and the base-revision command are run in turn through their
 * direct execute methods. A failure of either is returned as an unsuccessful TagScmResult rather
 * than thrown. createCommand then builds a monotone tag command from the repository settings, a
 * standalone invoker runs it in the workspace directory, invoker failures become failed results by
 * kind, and success returns the workspace's file list.
 */
package org.talvenor.maven.scm.provider.monotone.command.tag;

import org.apache.maven.scm.ScmException;
import org.apache.maven.scm.ScmFileSet;
import org.apache.maven.scm.ScmResult;
import org.apache.maven.scm.command.AbstractCommand;
import org.apache.maven.scm.command.status.StatusScmResult;
import org.apache.maven.scm.command.tag.AbstractTagCommand;
import org.apache.maven.scm.command.tag.TagScmResult;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.apache.maven.scm.repository.ScmRepositoryException;
import org.codehaus.plexus.util.StringUtils;
import org.talvenor.maven.scm.provider.monotone.MonotoneCommandlineUtils;
import org.talvenor.maven.scm.provider.monotone.command.baserevision.BaseRevisionScmResult;
import org.talvenor.maven.scm.provider.monotone.command.baserevision.MonotoneBaseRevisionCommand;
import org.talvenor.maven.scm.provider.monotone.command.status.MonotoneStatusCommand;
import org.talvenor.maven.scm.provider.monotone.repository.MonotoneScmProviderRepository;
import org.talvenor.mtn4java.commands.Command;
import org.talvenor.mtn4java.commands.invokers.InvokationException;
import org.talvenor.mtn4java.commands.invokers.Invoker;
import org.talvenor.mtn4java.commands.invokers.StandaloneInvoker;
import org.talvenor.mtn4java.commands.standalone.TagCommand;

public class MonotoneTagCommand extends AbstractTagCommand {
    protected ScmResult executeTagCommand(ScmProviderRepository repository, ScmFileSet fileSet, String tag, String message) throws ScmException {
        getLogger().debug("Executing tag command");
        // Null and empty tag names both reach the final else branch and throw, so everything below
        // can rely on a non-empty tag.
        if (tag != null && !StringUtils.isEmpty(tag)) {
            // Only an empty file list, which stands for the whole working copy under the base
            // directory, passes; naming even one file throws.
            if (fileSet.getFileList().size() != 0) {
                throw new ScmException("This provider doesn't support tagging subsets of a working copy.");
            } else {
                // Make sure that there are no uncommitted changes (i.e. a modified working copy).
                MonotoneStatusCommand statusCmd = new MonotoneStatusCommand();
                statusCmd.setLogger(getLogger());

                // The status command is called directly with the same repository and file set. If
                // it fails, the tag result carries its command line and output, with success set
                // to false.
                StatusScmResult statusResult = statusCmd.executeStatusCommand(repository, fileSet);
                if (!statusResult.isSuccess()) {
                    return new TagScmResult(statusResult.getCommandLine(),
                                            "Error obtaining the status of the working copy.",
                                            statusResult.getCommandOutput(),
                                            false);
                } else if (statusResult.getChangedFiles().size() != 0) {
                    // Any changed file aborts with an exception. The tag goes on the base
                    // revision, so it would not include uncommitted edits.
                    throw new ScmException("This provider doesn't support tagging of a working copy containing modified entries.");
                } else {
                    // Obtain the designated base revision.
                    MonotoneBaseRevisionCommand baseRevisionCmd = new MonotoneBaseRevisionCommand();
                    baseRevisionCmd.setLogger(getLogger());

                    // With no changed files at this point, the base revision matches the files on
                    // disk, so tagging it labels exactly what is checked out.
                    BaseRevisionScmResult revisionResult = baseRevisionCmd.executeBaseRevisionCommand(repository, fileSet);
                    if (!revisionResult.isSuccess()) {
                        return new TagScmResult(revisionResult.getCommandLine(),
                                                "Error obtaining the base revision of the working copy.",
                                                revisionResult.getCommandOutput(),
                                                false);
                    } else {
                        // Create and execute the command that will add a tag to the base revision.
                        Command cmd = createCommand(repository,
                        							revisionResult.getBaseRevision(),
                                                    tag);

                        try {
                            // Runs the mtn program with the workspace's absolute base directory as
                            // its working directory.
                            Invoker invoker = new StandaloneInvoker("mtn",
                                                                    fileSet.getBasedir().getAbsolutePath());
                            invoker.invoke(cmd);
                        } catch (InvokationException e) {
                            // Each known failure kind maps to a failed TagScmResult with its own
                            // message and the exception's formatted error text. For precondition
                            // errors the command line field is a fixed text, because none is read
                            // from the exception.
                            if (e.getType() == InvokationException.Type.PRECONDITION_ERROR) {
                                return new TagScmResult("No commandline cvailable",
                                                        "Precondition error during command execution.",
                                                        e.getFormatedErrorMessage(),
                                                        false);
                            } else if (e.getType() == InvokationException.Type.PROCESS_CREATION_ERROR) {
                                return new TagScmResult(e.getCommandline(),
                                                        "Error while crreating the external process during command execution.",
                                                        e.getFormatedErrorMessage(),
                                                        false);
                            } else if (e.getType() == InvokationException.Type.EXECUTION_ERROR) {
                                return new TagScmResult(e.getCommandline(),
                                                        "Error during command execution.",
                                                        e.getFormatedErrorMessage(),
                                                        false);
                            }
                        }

                        // Return current working copy status.
                        return new TagScmResult(MonotoneCommandlineUtils.getWorkingCopyFiles(fileSet.getBasedir()),
                                                new ScmResult(null, null, null, true));
                    }
                }
            }
        } else {
            throw new ScmException("Tag must be specified.");
        }
    }

    /**
     * Package-private builder for the tag command. The cast requires a
     * MonotoneScmProviderRepository; any other repository type throws ClassCastException. The
     * config directory, keyring directory and key are set only when they are non-null and
     * non-empty; otherwise TagCommand keeps its own defaults. The revision and tag name are set on
     * every call.
     */
    Command createCommand(ScmProviderRepository repository,
                          String revision,
                          String tag) throws ScmRepositoryException {
    	// Cast repository to regain access to configuration settings.
        MonotoneScmProviderRepository repo = (MonotoneScmProviderRepository) repository;

        // Create and initialize 'tag' commandline objects.
        TagCommand cmd = new TagCommand();
        if ((repo.getConfigDirectory() != null) && StringUtils.isNotEmpty(repo.getConfigDirectory())) {
            cmd.setConfigDirPath(repo.getConfigDirectory());
        }
        if ((repo.getKeyringDirectory() != null) && StringUtils.isNotEmpty(repo.getKeyringDirectory())) {
            cmd.setKeyDirPath(repo.getKeyringDirectory());
        }
        if ((repo.getKey() != null) && StringUtils.isNotEmpty(repo.getKey())) {
            cmd.setKey(repo.getKey());
        }
        cmd.setRevision(revision);
        cmd.setTagName(tag);

        return cmd;
    }
}
