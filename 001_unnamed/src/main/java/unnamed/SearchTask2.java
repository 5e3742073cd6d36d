/*
 * Searches one dictionary file for terms matching a glob query, reading it chunk by chunk from
 * byte ranges and reporting through a RequestCallback. Before each chunk it checks under
 * searchLock that its taskId is still in activeSearches, so removing the id from elsewhere stops
 * it after the current chunk. Progress percentages are posted to the service handler; at the end
 * the callback gets either one error or the collected matches, and the task removes its own id.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchTask2 implements Runnable {
    public final DictionaryStore service;
    public final int maxResults;
    public final String query;
    public final boolean ignoreCase;
    public final long fileId;
    public final RequestCallback callback;
    public final long taskId;

    public SearchTask2(DictionaryStore service, int maxResults, String query,
                         boolean ignoreCase, long fileId, RequestCallback requestCallback, long taskId)
    {
        this.service = service;
        this.maxResults = maxResults;
        this.query = query;
        this.ignoreCase = ignoreCase;
        this.fileId = fileId;
        this.callback = requestCallback;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        Pattern pattern;
        RandomAccessFile dictionaryFile = null;
        HashSet<SearchResult> set = new HashSet<>(maxResults + 1);
        String error = null;
        try {
            try {
                // On a bad query the error text is set before rethrowing, so the outer catch keeps
                // "Invalid Pattern" instead of the exception text.
                pattern = TextUtil.globToPattern(query, ignoreCase);
            } catch (Exception ex) {
                error = "Invalid Pattern";
                throw ex;
            }
            DictionaryEntry dict = service.findEntry(fileId);
            service.handler.post(new DispatchTask(0, 1, callback));
            File path = dict.getFile();
            dictionaryFile = new RandomAccessFile(path, "r");
            byte[] buf = new byte[32768];
            ArrayList<ByteRange> ranges = DictionaryStore.readRanges(path, dictionaryFile, buf);
            long length = path.length();
            long start = 0;
            while (true) {
                // Canceled stays true unless taskId is found among the active searches; running
                // out of ranges and being canceled both break out normally and still deliver the
                // matches found so far.
                boolean canceled = true;
                if (ranges.size() == 0) {
                    break;
                }
                // the task stops once its id is no longer registered
                synchronized (service.searchLock) {
                    for (long id : service.activeSearches) {
                        if (id == taskId) {
                            canceled = false;
                        }
                    }
                }
                if (canceled) {
                    break;
                }
                ByteRange br1 = ranges.get(0);
                ranges.remove(0);
                long from = br1.start;
                long to = br1.end;
                dictionaryFile.seek(from);
                // Ranges are inclusive, so 100 to 199 is 100 bytes; a range longer than the
                // 32768-byte buffer makes read throw, which ends the search with an error.
                long chunkLength = (to - from) + 1;
                int bytesRead = dictionaryFile.read(buf, 0, (int) chunkLength);
                StringBuilder builder = new StringBuilder(bytesRead);
                // keep only the text before the tab of each line
                for (int off = 0; off < (bytesRead - 1); ) {
                    int end = off;
                    while (buf[end] != '\t') {
                        end++;
                    }
                    String term = new String(buf, off, end - off, "UTF-8");
                    builder.append(term);
                    builder.append('\n');
                    while (buf[end] != '\n') {
                        end++;
                    }
                    off = end + 1;
                }
                Matcher matcher = pattern.matcher(builder);
                while (matcher.find()) {
                    String term = matcher.group();
                    SearchResult TE = new SearchResult();
                    TE.text = term;
                    TE.index = 0;
                    set.add(TE);
                    // large res size
                    if (set.size() >= maxResults) {
                        service.showMessage("Too many results");
                        throw new RuntimeException("Result limit reached");
                    }
                }
                start += chunkLength;
                // start sums the chunk lengths handled so far; with a 200,000-byte file and 50,000
                // bytes done this posts 25, and Math.max keeps an empty file from dividing by
                // zero.
                long progress = 100 * start / Math.max(1L, length);
                service.handler.post(new DispatchTask((int) progress, 1, callback));
            }
        } catch (Exception ex) {
            System.err.println(ex.toString());
            // The result limit also ends the search by throwing; that case still returns its results.
            if (error == null && set.size() < maxResults) {
                error = ex.toString();
            }
        } finally {
            if (dictionaryFile != null) try {
                dictionaryFile.close();
            } catch (Exception ignored) {
            }
            // Exactly one callback fires, after the file is closed, and a successful result is
            // keyed by the lowercased query.
            if (error != null) {
                callback.onError(error);
            } else {
                ArrayList<SearchResult> list = new ArrayList<>(set);
                callback.onResult(DictionaryStore.createResult(query.toLowerCase(), list));
            }
            // The id is removed whatever the outcome, so activeSearches does not keep finished
            // tasks.
            synchronized (service.searchLock) {
                service.activeSearches.remove(taskId);
            }
        }
    }
}
