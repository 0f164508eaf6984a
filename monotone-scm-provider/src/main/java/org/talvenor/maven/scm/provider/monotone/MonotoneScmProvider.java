/*
 * Plugs monotone into the Maven SCM framework: it names the workspace marker directory and the SCM
 * type, builds repository objects from a URL or from a workspace directory, and hands each SCM
 * operation to its own command object. A directory becomes a repository by asking monotone for the
 * workspace's branch option. The answer is wrapped as a local branch URL, which then goes through
 * the same URL-based factory. Each operation method creates a fresh command, gives it this
 * provider's logger, and casts the command's generic result to the result type of that operation.
 */
package org.talvenor.maven.scm.provider.monotone;

import java.io.File;

import org.apache.maven.scm.CommandParameters;
import org.apache.maven.scm.ScmException;
import org.apache.maven.scm.ScmFileSet;
import org.apache.maven.scm.ScmResult;
import org.apache.maven.scm.command.AbstractCommand;
import org.apache.maven.scm.command.add.AddScmResult;
import org.apache.maven.scm.command.branch.BranchScmResult;
import org.apache.maven.scm.command.checkin.CheckInScmResult;
import org.apache.maven.scm.command.checkout.CheckOutScmResult;
import org.apache.maven.scm.command.status.StatusScmResult;
import org.apache.maven.scm.command.tag.TagScmResult;
import org.apache.maven.scm.provider.AbstractScmProvider;
import org.apache.maven.scm.provider.ScmProviderRepository;
import org.apache.maven.scm.repository.ScmRepositoryException;
import org.apache.maven.scm.repository.UnknownRepositoryStructure;
import org.talvenor.maven.scm.provider.monotone.command.add.MonotoneAddCommand;
import org.talvenor.maven.scm.provider.monotone.command.branch.MonotoneBranchCommand;
import org.talvenor.maven.scm.provider.monotone.command.checkin.MonotoneCheckInCommand;
import org.talvenor.maven.scm.provider.monotone.command.checkout.MonotoneCheckOutCommand;
import org.talvenor.maven.scm.provider.monotone.command.status.MonotoneStatusCommand;
import org.talvenor.maven.scm.provider.monotone.command.tag.MonotoneTagCommand;
import org.talvenor.maven.scm.provider.monotone.repository.MonotoneScmProviderRepository;
import org.talvenor.mtn4java.commands.Command;

public class MonotoneScmProvider extends AbstractScmProvider {
    /**
     * Settings source handed to every repository built by the URL factory, and so also to those
     * built from a directory; all repositories from this provider share it.
     */
    private MonotoneSettingsProvider settingsProvider;

    public MonotoneScmProvider() {
        super();
    }

    /**
     * Workspaces are recognised by this name: makeProviderScmRepository(File) requires a child of
     * the given path with this name.
     */
    public String getScmSpecificFilename() {
        getLogger().info("getScmSpecificFilename()");
        return "_MTN";
    }

    public String getScmType() {
        getLogger().info("getScmType()");
        return "monotone";
    }

    /**
     * The whole URL string goes to the repository constructor together with the shared settings
     * provider.
     */
    public ScmProviderRepository makeProviderScmRepository(String scmSpecificUrl, char delimeter) throws ScmRepositoryException {
        return new MonotoneScmProviderRepository(scmSpecificUrl, settingsProvider);
    }

    /**
     * The checks run in order: a null path throws NullPointerException, then a non-directory or a
     * directory without the _MTN child throws ScmRepositoryException. Only after that is monotone
     * queried, and any ScmException from the query is rewrapped as ScmRepositoryException, so
     * callers see one checked type.
     */
    public ScmProviderRepository makeProviderScmRepository(File path) throws ScmRepositoryException, UnknownRepositoryStructure {
        if (path != null) {
            if (!path.isDirectory()) {
                throw new ScmRepositoryException(path.getAbsolutePath() + " isn't a valid directory.");
            } else {
                File mtnDir = new File(path, getScmSpecificFilename());
                if (!mtnDir.exists()) {
                    throw new ScmRepositoryException(path.getAbsolutePath() + " isn't a monotone workspace directory.");
                } else {
                    try {
                        // The branch URL is fed back through the string factory, so both entry
                        // points build repositories the same way and with the same settings.
                        return makeProviderScmRepository(getRepositoryURL(path), '|');
                    } catch (ScmException e) {
                        throw new ScmRepositoryException("Error executing info command", e);
                    }
                }
            }
        } else {
            throw new NullPointerException("Path argument is null");
        }
    }

    protected String getRepositoryURL(File path) throws ScmException {
        ScmResult result = MonotoneCommandlineUtils.run(new Command("automate", "get_option", "branch"), path);
        if (!result.isSuccess()) {
            throw new ScmException(result.getCommandOutput());
        }
        return "local://branch/" + result.getCommandOutput().trim();
    }

    public CheckOutScmResult checkout(ScmProviderRepository repo, ScmFileSet file, CommandParameters parameters) throws ScmException {
        MonotoneCheckOutCommand command = new MonotoneCheckOutCommand();
        // A new command instance per call means no state carries between operations; the logger is
        // set before execute so that the command logs through the provider.
        command.setLogger(getLogger());

        // The cast relies on the checkout command's execute returning a CheckOutScmResult; any
        // other result type would raise ClassCastException here, and the same holds for the other
        // operations below.
        return (CheckOutScmResult)command.execute(repo, file, parameters);
    }

    public AddScmResult add(ScmProviderRepository repo, ScmFileSet file, CommandParameters parameters) throws ScmException {
        MonotoneAddCommand command = new MonotoneAddCommand();
        command.setLogger(getLogger());

        return (AddScmResult)command.execute(repo, file, parameters);
    }

    public StatusScmResult status(ScmProviderRepository repo, ScmFileSet file, CommandParameters parameters) throws ScmException {
        MonotoneStatusCommand command = new MonotoneStatusCommand();
        command.setLogger(getLogger());

        return (StatusScmResult)command.execute(repo, file, parameters);
    }

    public CheckInScmResult checkin(ScmProviderRepository repo, ScmFileSet file, CommandParameters parameters) throws ScmException {
        MonotoneCheckInCommand command = new MonotoneCheckInCommand();
        command.setLogger(getLogger());

        return (CheckInScmResult)command.execute(repo, file, parameters);
    }

    public TagScmResult tag(ScmProviderRepository repo, ScmFileSet file, CommandParameters parameters) throws ScmException {
        MonotoneTagCommand command = new MonotoneTagCommand();
        command.setLogger(getLogger());

        return (TagScmResult)command.execute(repo, file, parameters);
    }

    protected BranchScmResult branch(ScmProviderRepository repo, ScmFileSet file, CommandParameters parameters) throws ScmException {
        MonotoneBranchCommand command = new MonotoneBranchCommand();
        command.setLogger(getLogger());

        return (BranchScmResult)command.execute(repo, file, parameters);
    }
}
