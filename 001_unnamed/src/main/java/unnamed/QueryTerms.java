package unnamed;

/** The words of one full-text query, matched together. */
public final class QueryTerms {
    public final String[] terms;

    public QueryTerms(String[] terms) {
        this.terms = terms;
    }
}
