/*
 * Serializable bean for monotone settings: configuration directory, keyring directory, database
 * and key, each null until set, plus a model encoding. Its getters and setters only read and write
 * the fields, with no checks.
 */
package org.talvenor.maven.scm.providers.monotone.settings;

import java.io.Serializable;

public class Settings implements Serializable {
    private String configDirectory;

    private String keyringDirectory;

    private String database;

    private String key;

    /* ----------------------------------------------------------------------------------
     * Accessor Methods
     */
    public String getConfigDirectory() {
        return configDirectory;
    }

    public String getDatabase() {
        return database;
    }

    public String getKey() {
        return key;
    }

    public String getKeyringDirectory() {
        return keyringDirectory;
    }

    public void setConfigDirectory(String configDirectory) {
        this.configDirectory = configDirectory;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyringDirectory(String keyringDirectory) {
        this.keyringDirectory = keyringDirectory;
    }

    /**
     * Starts as UTF-8, so the encoding has a value even if setModelEncoding is never called.
     */
    private String modelEncoding = "UTF-8";

    public void setModelEncoding(String modelEncoding) {
        this.modelEncoding = modelEncoding;
    }

    public String getModelEncoding() {
        return modelEncoding;
    }
}
