// Stand-in for the monotone Java binding: a command that could not run or failed.
package org.talvenor.mtn4java.commands.invokers;

public class InvokationException extends Exception {
    public enum Type { PRECONDITION_ERROR, PROCESS_CREATION_ERROR, EXECUTION_ERROR }

    private final Type type;
    private final String commandline;

    public InvokationException(Type type, String commandline, String message) {
        super(message);
        this.type = type;
        this.commandline = commandline;
    }

    public Type getType() {
        return type;
    }

    public String getCommandline() {
        return commandline;
    }

    public String getFormatedErrorMessage() {
        return type + " in '" + commandline + "': " + getMessage();
    }
}
