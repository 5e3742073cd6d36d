package unnamed;

/**
 * StarDict articles of one type letter (typeCode), rendered as the converter renders them.
 */
public final class StarDictFormatter extends HtmlUtils {
    public char typeCode;

    @Override
    public String format(String word, String[] articles) {
        return new com.miroro.fora.StarDictFormatter(this.typeCode).convert(word, articles);
    }
}
