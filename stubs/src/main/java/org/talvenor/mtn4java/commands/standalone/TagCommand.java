// Stand-in for the monotone Java binding: mtn tag REV NAME.
package org.talvenor.mtn4java.commands.standalone;

public class TagCommand extends org.talvenor.mtn4java.commands.Command {
    public TagCommand() {
        super("tag", null, null);
    }

    public void setRevision(String revision) {
        arguments.set(arguments.size() - 2, revision);
    }

    public void setTagName(String tagName) {
        arguments.set(arguments.size() - 1, tagName);
    }
}
