package unnamed;

import com.miroro.fora.ForaDictionary;

/** The main screen a find or suggestion request belongs to. */
public final class FindHolder {
    public final ForaDictionary dictionary;

    public FindHolder(ForaDictionary dictionary) {
        this.dictionary = dictionary;
    }
}
