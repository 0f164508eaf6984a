package org.talvenor.maven.scm.provider.monotone.repository;

import org.apache.maven.scm.provider.ScmProviderRepository;
import org.apache.maven.scm.repository.ScmRepositoryException;
import org.talvenor.maven.scm.provider.monotone.MonotoneSettingsProvider;
import org.talvenor.maven.scm.providers.monotone.settings.Settings;

public class MonotoneScmProviderRepository extends ScmProviderRepository {
    private final Settings settings;
    private String branch;
    private String tag;

    public MonotoneScmProviderRepository(String url, MonotoneSettingsProvider settingsProvider) throws ScmRepositoryException {
        if (url.startsWith("local://branch/")) {
            branch = url.substring("local://branch/".length());
        } else if (url.startsWith("local://tag/")) {
            tag = url.substring("local://tag/".length());
        } else {
            throw new ScmRepositoryException("Unknown url: " + url);
        }
        // Settings are read once, so later edits to the file are not seen by this repository.
        settings = settingsProvider.getSettings();
    }

    public String getBranch() {
        return branch;
    }

    public String getTag() {
        return tag;
    }

    public String getConfigDirectory() {
        return settings.getConfigDirectory();
    }

    public String getKeyringDirectory() {
        return settings.getKeyringDirectory();
    }

    public String getKey() {
        return settings.getKey();
    }

    public String getDatabase() {
        return settings.getDatabase();
    }
}
