// Stand-in for the monotone Java binding: starts the executable in a working directory.
package org.talvenor.mtn4java.commands.invokers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.talvenor.mtn4java.commands.Command;
import org.talvenor.mtn4java.commands.invokers.InvokationException.Type;

public class StandaloneInvoker implements Invoker {
    private final String executable;
    private final File workingDirectory;

    public StandaloneInvoker(String executable, String workingDirectory) {
        this.executable = executable;
        this.workingDirectory = new File(workingDirectory);
    }

    public String invoke(Command command) throws InvokationException {
        List<String> line = new ArrayList<String>(command.getArguments());
        line.add(0, executable);
        String commandline = String.join(" ", line);
        if (!workingDirectory.isDirectory()) {
            throw new InvokationException(Type.PRECONDITION_ERROR, commandline, "no directory " + workingDirectory);
        }
        try {
            Process process = new ProcessBuilder(line).directory(workingDirectory).start();
            String output = read(process.getInputStream());
            String error = read(process.getErrorStream());
            if (process.waitFor() != 0) {
                throw new InvokationException(Type.EXECUTION_ERROR, commandline, error);
            }
            return output;
        } catch (IOException | InterruptedException e) {
            throw new InvokationException(Type.PROCESS_CREATION_ERROR, commandline, e.toString());
        }
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
