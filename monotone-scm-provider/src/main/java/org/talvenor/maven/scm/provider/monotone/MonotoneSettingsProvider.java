/*
 * Builds the monotone Settings from .scm/monotone-settings.xml under the user.home system
 * property, copying the configDirectory, keyringDirectory, database and key child elements of its
 * root.
 */
package org.talvenor.maven.scm.provider.monotone;

import java.io.File;

import org.apache.maven.scm.repository.ScmRepositoryException;
import org.codehaus.plexus.util.ReaderFactory;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.codehaus.plexus.util.xml.Xpp3DomBuilder;
import org.talvenor.maven.scm.providers.monotone.settings.Settings;

public class MonotoneSettingsProvider {
    public Settings getSettings() throws ScmRepositoryException {
        Settings settings = new Settings();
        // user.home is read on each call, so a changed property takes effect for repositories made
        // later.
        File file = new File(System.getProperty("user.home"), ".scm/monotone-settings.xml");
        if (file.exists()) {
            try {
                Xpp3Dom dom = Xpp3DomBuilder.build(ReaderFactory.newXmlReader(file));
                settings.setConfigDirectory(getValue(dom, "configDirectory"));
                settings.setKeyringDirectory(getValue(dom, "keyringDirectory"));
                settings.setDatabase(getValue(dom, "database"));
                settings.setKey(getValue(dom, "key"));
            } catch (Exception e) {
                throw new ScmRepositoryException("Error reading " + file, e);
            }
        }
        return settings;
    }

    private static String getValue(Xpp3Dom dom, String name) {
        Xpp3Dom child = dom.getChild(name);
        return child == null ? null : child.getValue();
    }
}
