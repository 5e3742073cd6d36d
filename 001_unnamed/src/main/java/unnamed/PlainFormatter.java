package unnamed;

/**
 * Plain text articles (and DICT server definitions): escaped unless they already hold markup,
 * joined with line breaks.
 */
public final class PlainFormatter extends HtmlUtils {
    @Override
    public String format(String word, String[] articles) {
        return HtmlUtils.joinMaybeEscaped(articles);
    }
}
