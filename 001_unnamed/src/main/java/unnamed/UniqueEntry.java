package unnamed;

/** A full-text posting: the line offset of a headword (id) and the word position (weight). */
public final class UniqueEntry {
    public int id;
    public int weight;
}
