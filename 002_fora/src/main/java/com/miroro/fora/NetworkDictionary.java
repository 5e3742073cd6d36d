/*
 * Describes a dictionary served by a network server, configured from dict.properties in a given
 * directory. fromProperties loads the server, port, encoding, database name, display name,
 * description, headword count and id, and toProperties writes the same keys back. Hashing uses the
 * server, port and name.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

public final class NetworkDictionary extends IndexSource {
    private String server;
    private int port;
    private String encoding;
    public String dbName;
    private String name;
    private String description;
    private int headwords;
    private int initialCapacity;
    private String directory;

    public NetworkDictionary(final AbstractFdiCallback notifier, final String dir) {
        this.description = "";
        // fromProperties replaces these defaults: a missing description key then yields null, and
        // a missing headwords key yields 0, not -1.
        this.headwords = -1;
        this.initialCapacity = 256;
        new ArrayList(this.initialCapacity);
        new ArrayList(this.initialCapacity);
        new ArrayList(this.initialCapacity);
        this.directory = dir;
        this.fromProperties(FileUtils.readProperties(new File(dir, "dict.properties")));
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Every string field must be non-null, since Properties rejects null values, so a loaded file
     * lacking server, encoding, dbname, name or description makes this call throw.
     */
    public final Properties toProperties() {
        final Properties properties = new Properties();
        properties.setProperty("id", String.valueOf(this.position));
        properties.setProperty("server", this.server);
        properties.setProperty("port", String.valueOf(this.port));
        properties.setProperty("encoding", this.encoding);
        properties.setProperty("dbname", this.dbName);
        properties.setProperty("name", this.name);
        properties.setProperty("description", this.description);
        properties.setProperty("headwords", String.valueOf(this.headwords));
        return properties;
    }

    private boolean fromProperties(final Properties p) {
        try {
            // A non-numeric id, port or headwords value returns false, and fields assigned before
            // the failing line keep their values.
            this.position = Long.parseLong(p.getProperty("id", "-1"));
            this.server = p.getProperty("server");
            // The port defaults to 2628, the well-known DICT protocol port.
            this.port = Integer.parseInt(p.getProperty("port", String.valueOf(2628)));
            this.encoding = p.getProperty("encoding");
            this.dbName = p.getProperty("dbname");
            this.name = p.getProperty("name");
            this.description = p.getProperty("description");
            this.headwords = Integer.parseInt(p.getProperty("headwords", "0"));
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final File getFile() {
        return new File(this.directory);
    }

    @Override
    public final int hashCode() {
        // The encoding, database name and description do not affect the hash.
        int result = "Network".hashCode();
        result = 31 * result + ((this.server != null) ? this.server.hashCode() : 0);
        result = 31 * result + this.port;
        result = 31 * result + ((this.name != null) ? this.name.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Omits the description and headword count.
        return "NetworkDictionary{server='" + this.server + '\'' + ", port=" + this.port + ", encoding='" + this.encoding + '\'' + ", dbName='" + this.dbName + '\'' + ", name='" + this.name + '\'' + '}';
    }
}
