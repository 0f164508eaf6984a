// Stand-in for the monotone Java binding, which can't be had: one mtn command line.
package org.talvenor.mtn4java.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Command {
    protected final List<String> arguments;

    public Command(String... words) {
        arguments = new ArrayList<String>(Arrays.asList(words));
    }

    public Command addArguments(List<?> words) {
        for (Object word : words) {
            arguments.add(word.toString());
        }
        return this;
    }

    public void setConfigDirPath(String path) {
        arguments.add(0, "--confdir=" + path);
    }

    public void setKeyDirPath(String path) {
        arguments.add(0, "--keydir=" + path);
    }

    public void setKey(String key) {
        arguments.add(0, "--key=" + key);
    }

    public void setDatabasePath(String path) {
        arguments.add(0, "--db=" + path);
    }

    public List<String> getArguments() {
        return arguments;
    }
}
