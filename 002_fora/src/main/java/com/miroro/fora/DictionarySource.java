/*
 * Base for a dictionary backed by a directory. Subclasses provide open, close and the availability
 * checks, and may override getFiles to name the files that loadProperties needs.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public abstract class DictionarySource {
    protected File dir;

    public DictionarySource(final String path) {
        this.dir = new File(path);
    }

    public abstract boolean canRead();

    public abstract boolean isAvailable();

    public abstract StemResult open(final String[] words, final int count);

    public abstract void close();

    protected File[] getFiles() {
        return new File[0];
    }

    /**
     * Returns null when the directory is missing, when any listed file is absent or unreadable, or
     * when the XML fails to load; otherwise it returns the properties from the first listed file.
     */
    public final Properties loadProperties() {
        if (!this.dir.isDirectory()) {
            return null;
        }
        for (final File file : this.getFiles()) {
            if (!file.isFile() || !file.canRead()) {
                return null;
            }
        }
        FileInputStream stream = null;
        final Properties properties = new Properties();
        try {
            // With the default empty getFiles, this index throws, and the catch turns that into
            // null.
            stream = new FileInputStream(this.getFiles()[0]);
            properties.loadFromXML(stream);
        }
        catch (Exception e) {
            return null;
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (Exception e) {}
            }
        }
        return properties;
    }
}
