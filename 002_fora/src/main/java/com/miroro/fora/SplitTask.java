/*
 * Splits an XML file on a background run by cutting it into parts that end at closing tags of the
 * named element. It finds the first opening tag and the last closing tag of that element. Each
 * output file gets the bytes before the first opening tag, one slice of the body, and the bytes
 * after the last closing tag. The task registers a random id in XmlSplitter.activeIds and hands
 * the listener a ReleaseTask2 that removes it. Once the id is gone, the copy loops throw. Failures
 * delete the new output directory and are reported through notifyStatus; success calls complete.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

final class SplitTask implements Runnable {

    private ProgressListener callback;
    private File file;
    private String elementName;
    private long partSize;

    SplitTask(ProgressListener callback, File file, String elementName, long partSize) {
        this.callback = callback;
        this.file = file;
        this.elementName = elementName;
        this.partSize = partSize;
    }

    public final void run() {
        ArrayList parts = new ArrayList(32);

        RandomAccessFile sourceFile = null;
        BufferedOutputStream outStream = null;
        long splitId;
        splitId = TextUtils.getRandom().nextLong();
        // The id must be present before any isActive check, otherwise the first check would abort
        // the split at once.
        synchronized (XmlSplitter.lock) {
            XmlSplitter.activeIds.add(splitId);
        }
        String status = null;
        File targetDir = null;
        try {
            // hands the listener a task which releases the id:
            callback.runLater(new ReleaseTask2(this, splitId));
            callback.notifyProgress(null, 0);

            long fileLength = file.length();
            // calculate metrics:
            final char[] marker = elementName.toCharArray();

            sourceFile = new RandomAccessFile(file, "r");

            callback.notifyProgress("Analyzing file..", 0);
            // calculate part positions:

            long headerOffset = XmlSplitter.findMarker(sourceFile, fileLength, 0, marker, false, false);
            // Searches backwards from the last byte. For a closing tag the result points just past
            // its '>', so the footer runs from there to the end of the file.
            long footerOffset = XmlSplitter.findMarker(sourceFile, fileLength, fileLength - 1, marker, true, true);

            // -1 means the element was not found in that direction.
            if (headerOffset == -1 || footerOffset == -1) {
                throw new RuntimeException("Unknown file format");
            }

            long start = headerOffset;
            while (start < footerOffset) {
                // Each part aims to end near start + partSize, clamped so that it never passes the
                // footer.
                long endMin = Math.min(start + partSize, footerOffset);
                // Searches back from endMin for the nearest closing tag that starts at or before
                // it. For example, with start 200, partSize 1000 and a tag of length 10 at 1150,
                // end is 1160.
                long end = XmlSplitter.findMarker(sourceFile, fileLength, endMin, marker, true, true);
                // If no closing tag begins after start within the window, the search lands on the
                // tag ending at start (end == start) or returns -1. This check is what guarantees
                // that the loop advances.
                if (end <= start) {
                    throw new RuntimeException("Invalid part size");
                }
                // Each pair holds start inclusive and end exclusive, as absolute file offsets.
                parts.add(new Long[]{start, end});
                start = end;
            }
            // No parts means the opening tag was not before the closing tag.
            if (parts.size() == 0) {
                throw new RuntimeException("Unknown file format");
            }

            // create output dir:
            callback.notifyProgress("Creating output directory..", 0);
            String baseDirName = file.getParent();
            String baseName = FileUtils.stripExtension(file.getName());

            targetDir = new File(baseDirName, baseName);
            int num = 1;
            // Appends " (1)", " (2)" and so on until no file or directory has that name, so earlier
            // output is not overwritten.
            while (targetDir.exists()) {
                // For example, with "data" taken, this tries "data (1)", then "data (2)", until a
                // name is free.
                targetDir = new File(baseDirName, baseName + " (" + num++ + ")");
            }
            if (!targetDir.mkdirs()) {
                throw new RuntimeException("Can't create output directory: " + targetDir.getAbsolutePath());
            }
            // save the parts as files:
            final byte[] buffer = new byte[1024 * 1024];
            final int listSize = parts.size();
            for (int i = 0; i < listSize; i++) {
                // Percent done before this part; with 4 parts and i = 1 this is 25.
                callback.notifyProgress("Copying new files " + (i + 1) + "/"
                        + String.valueOf(listSize) + "..", i * 100 / Math.max(1, listSize));
                if (!XmlSplitter.isActive(splitId)) {
                    throw new RuntimeException("Aborted by User");
                }
                final Long pair[] = (Long[]) parts.get(i);
                final File partFile = new File(targetDir, baseName + "-p" + (i + 1) + ".xml");
                if (outStream != null) {
                    outStream.close();
                }
                outStream = new BufferedOutputStream(new FileOutputStream(partFile), buffer.length * 8);                
               
                // The header covers bytes [0, headerOffset) and is repeated in every part.
                long headerRemaining = headerOffset - 0;
                sourceFile.seek(0);
                int bytesRead;
                // Reads are capped at the bytes remaining. Once the count reaches 0, a zero-length
                // read returns 0 and the > 0 test ends the loop.
                while ((bytesRead = sourceFile.read(buffer, 0, (int) Math.min(headerRemaining, buffer.length))) > 0) {
                    outStream.write(buffer, 0, bytesRead);
                    headerRemaining -= bytesRead;
                    if (!XmlSplitter.isActive(splitId)) {
                        throw new RuntimeException("Aborted by User");
                    }
                }
                // Copies this part's own slice [pair[0], pair[1]).
                long bodyRemaining = pair[1] - pair[0];
                sourceFile.seek(pair[0]);
                while ((bytesRead = sourceFile.read(buffer, 0, (int) Math.min(bodyRemaining, buffer.length))) > 0) {                    
                    outStream.write(buffer, 0, bytesRead);
                    bodyRemaining -= bytesRead;
                    if (!XmlSplitter.isActive(splitId)) {
                        throw new RuntimeException("Aborted by User");
                    }
                }
                // The footer covers bytes [footerOffset, fileLength) and is repeated in every
                // part.
                long footerRemaining = fileLength - footerOffset;
                sourceFile.seek(footerOffset);
                while ((bytesRead = sourceFile.read(buffer, 0, (int) Math.min(footerRemaining, buffer.length))) > 0) {
                    outStream.write(buffer, 0, bytesRead);
                    footerRemaining -= bytesRead;
                    if (!XmlSplitter.isActive(splitId)) {
                        throw new RuntimeException("Aborted by User");
                    }
                }
                // Closing here flushes the buffered stream so each part is complete before the
                // next one begins.
                outStream.close();
                callback.notifyProgress(null, (i + 1) * 100 / Math.max(1, listSize));
            }
            callback.notifyProgress(null, 100);
        } catch (Exception e) {
            // Every failure becomes the status text; only non-RuntimeExceptions also get a stack
            // trace.
            if (!(e instanceof RuntimeException)) {
                e.printStackTrace();
            }
            status = e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            try {
                if (sourceFile != null) {
                    sourceFile.close();
                }
            } catch (Exception e) {
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (Exception e) {
            }
            // Any failure removes the whole output directory, including parts already written.
            if (status != null && targetDir != null) {
                FileUtils.deleteRecursively(targetDir);
            }
        }
        // Exactly one of complete or notifyStatus is called.
        if (status == null) {
            callback.complete();
        } else {
            callback.notifyStatus(status);
        }
        synchronized (XmlSplitter.lock) {
            // Boxing to Long selects remove(Object), which drops the value. If ReleaseTask2
            // already removed it, nothing happens.
            XmlSplitter.activeIds.remove(new Long(splitId));
        }
    }
}
