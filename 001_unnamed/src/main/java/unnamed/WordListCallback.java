package unnamed;

import java.util.ArrayList;

/**
 * Receives the word list (TimestampedString items) once it has been read from disk.
 */
public interface WordListCallback {
    void onWordsLoaded(ArrayList words);
}
