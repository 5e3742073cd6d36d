package com.miroro.fora;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Starts dictionary upgrades on worker threads and keeps a list of dictionary
 * ids marked as active.
 */
public final class DictionaryHelper {
    /**
     * Guards every access to activeIds.
     */
    private static Object LOCK = new Object();
    /**
     * May hold duplicates, since markActive adds on every call.
     */
    private static ArrayList activeIds = new ArrayList(4);


    /**
     * Starts the index builder for the given dictionary directory on a worker
     * thread, reporting to the given listener.
     * 
     * @see #upgradeForced
     */
    public static void upgrade(final File dictDir, final ProgressListener provider) {
        startUpgrade(dictDir, provider, false);
    }


    /**
     * Starts the index builder for the given dictionary directory on a worker
     * thread in forced mode.
     * 
     * @see #upgrade
     * @see #markInactive
     * @see #markActive
     * @see #isActive
     */
    public static void upgradeForced(final File dictDir, final ProgressListener provider) {
        startUpgrade(dictDir, provider, true);
    }


    private static void startUpgrade(final File dictDir, final ProgressListener provider, final boolean forced) {
        // The forced flag goes to the builder. The thread is named after the directory's parent.
        final IndexBuildTask builder = new IndexBuildTask(provider, dictDir, forced);
        TextUtils.startThread(builder, "dict-upgrader for: " + dictDir.getParent());
    }


    /** Does NOT verify the parent dictionary is online. */
    public static boolean isActive(final long dictId) {
        // Scans the whole list and reports true on any match.
        boolean active = false;

        synchronized( LOCK ) {
            for( Iterator it = activeIds.iterator(); it.hasNext(); ) {
                Long dId = (Long) it.next();
                active = active || dId.longValue() == dictId;
            }
        }

        return active;
    }


    /** Marks a dictionary as active. Does NOT check the device for any files. */
    public static void markActive(final long dictId) {
        synchronized( LOCK ) {
            activeIds.add(Long.valueOf(dictId));
        }
    }


    /** Marks a dictionary as inactive. */
    public static void markInactive(final long dictId) {
        synchronized( LOCK ) {
            // remove drops a single occurrence, so an id marked active twice stays active until it
            // is marked inactive twice.
            activeIds.remove(new Long(dictId));
        }
    }


    /** Reads a property from the dictionary's XML properties file, or returns the default. */
    public static String readProperty(File dictDir, String key, String defValue) {
        // Any failure, including a missing file, prints the stack trace and returns the default.
        String read = defValue;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(new File(dictDir, "fdblite.properties"));
            Properties props = new Properties();
            props.loadFromXML(fis);
            read = props.getProperty(key, defValue);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if( fis != null ) {
                try {
                    fis.close();
                } catch(Exception e2) {}
            }
        }

        return read;
    }
}
