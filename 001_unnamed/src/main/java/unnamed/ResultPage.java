/*
 * Carries one page of lookup results with its metadata and renders HTML for it. buildHtmlDocument
 * assembles a full XHTML page and includes only the script, style, body id and body style pieces
 * that are non-null. applyResultStyle wraps one result in a styled div chosen by the article style
 * setting. renderResults joins the entries of results and passes them to buildHtmlDocument.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultPage
{
    public String title;
    public long timestamp;
    public int count;
    public String styleText;
    public int level;
    public int flags;
    public int sortOrder;
    public boolean enabled;
    public boolean compressed;
    public long size;
    /**
     * Entries are read as ContentPosition objects, and their text is inserted into the page.
     */
    public ArrayList results;
    public boolean selected;
    public long startOffset;
    public long endOffset;

    public static String buildHtmlDocument(String title, String script, String style, String bodyId, String bodyStyle, String body)
    {
        StringBuilder stringbuilder = new StringBuilder(1024);
        // All arguments are appended as given, so callers must pass text that is already valid
        // HTML or CSS.
        stringbuilder.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n<html>\n<head>\n<title>");
        stringbuilder.append(title);
        stringbuilder.append("</title>\n<meta name=\"Generator\" content=\"Fora Dictionary\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<meta name=\"viewport\" content=\"width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no, shrink-to-fit=no\"/>\n");
        if(script != null)
        {
            stringbuilder.append("<script type=\"text/javascript\">");
            stringbuilder.append(script);
            stringbuilder.append("</script>\n");
        }
        if(style != null)
        {
            stringbuilder.append("<style>");
            stringbuilder.append(style);
            stringbuilder.append("</style>");
        }
        stringbuilder.append("</head>\n<body");
        if(bodyId != null)
        {
            stringbuilder.append(" id=\"");
            stringbuilder.append(bodyId);
            stringbuilder.append("\"");
        }
        if(bodyStyle != null)
        {
            stringbuilder.append(" style=\"");
            stringbuilder.append(bodyStyle);
            stringbuilder.append("\"");
        }
        return stringbuilder.append(">\n").append(body).append("\n</body>\n</html>").toString();
    }

    //Result Card：块样式，可以设置整个块的样式
    public static String applyResultStyle(String text, long dictKey, AppSettings settings, boolean should_display, boolean need_margin)
    {
	 // The text comes back untouched when display is off or there are no settings; style values
	 // other than 1, 2 and 3 also leave it unchanged.
	 if(!should_display || settings == null)
            return text;
        // The optional 4px right margin is added inside each wrapper's style attribute.
        String res_margin = need_margin ? " margin-right: 4px;" : "";
        int css_style = settings.getArticleStyle();								//内容区卡片样式，也就是块样式
        switch(css_style)
        {
        default:
            break;

        case 1: // 以边框显示单词结果
            text = MathUtils.concat("<div class='result border' style=\"", res_margin, "\">", text, "</div>");
            break;

        case 2: // 以灰色背景（默认240,240,240）显示单词结果
            // The fill colour is read as a comma-separated setting, falling back to 240,240,240,
            // and ColorValue turns it into a CSS colour.
            String articleFillColor = settings.getString("articleFillColor", "240,240,240");
            String bgColor = new ColorValue(articleFillColor).toCssColor();
            StringBuilder stringbuilder1 = new StringBuilder();
            stringbuilder1.append("<div class='result' style=\"background-color:").append(bgColor).append(";").append(res_margin).append("\">");
            text = MathUtils.concat(stringbuilder1, text, "</div>");
            break;

        case 3: // 以字典主色背景显示单词结果
            // Style 3 uses the colour configured for this dictionary key.
            String res_color = settings.getDictionaryColor(dictKey).toCssColor();
            text = (new StringBuilder()).append("<div class='result' style=\"background-color:").append(res_color).append(";").append(res_margin).append("\">").append(text).append("</div>").toString();
            break;
        }
        return text;
    }

    public final String renderResults()
    {
        StringBuilder stringbuilder = new StringBuilder();
        ArrayList results = this.results;
        if(results.size() != 0)
        {
            int i = results.size();
            for(int j = 0; j < i; j++)
            {
                ContentPosition r = (ContentPosition)results.get(j);
                stringbuilder.append("<div>");
                stringbuilder.append(r.text);
                stringbuilder.append("</div>");
                // A <br> separates results, so three results give two breaks and none follows the
                // last.
                if(j != i - 1)
                    stringbuilder.append("<br>");
            }
        } else
        {
            // An empty list still yields a full page that shows No results.
            stringbuilder.append("<div>No results</div>");
        }
        return buildHtmlDocument(title, null, null, null, "font-family: helvetica, sans-serif; font-size: 12px;", stringbuilder.toString());
    }
}
