/*
 * Background task that lists the entries of the zip file given as argument 0 and returns them as a
 * FileEntry array.
 */
package unnamed;

import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.zip.ZipFileReader;

public final class ZipEntryLoader extends ThreadedTask {
    @Override
    public final void work() {

    }

    @Override
    public final Object compute() {
        ZipFileReader zipReader = null;
        try {
            zipReader = new ZipFileReader((File) getArg(0));
            ArrayList zipList = zipReader.getAllEntries();
            // Returns null when the reader gives no list; any exception is logged and also yields
            // null.
            return zipList != null ? zipList.toArray(new FileEntry[0]) : null;
        } catch (Exception e) {
            FDLibrary.logError(e, true);
            return null;
        } finally {
            // Closes the reader on every path, success or failure.
            DictionaryBase.closeQuietly(zipReader);
        }
    }
}
