// Stand-in for the monotone Java binding: runs a command and gives back its standard output.
package org.talvenor.mtn4java.commands.invokers;

import org.talvenor.mtn4java.commands.Command;

public interface Invoker {
    String invoke(Command command) throws InvokationException;
}
