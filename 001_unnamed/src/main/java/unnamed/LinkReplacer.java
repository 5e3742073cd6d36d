package unnamed;

import java.util.HashMap;

/**
 * Puts a link back where a DSL article held a placeholder token: replace({html, token}) gives
 * html with the token replaced by the link markup kept for it.
 */
public final class LinkReplacer {
    public final HashMap keyRefs;
    public final HashMap keyNames;

    public LinkReplacer(HashMap keyRefs, HashMap keyNames) {
        this.keyRefs = keyRefs;
        this.keyNames = keyNames;
    }

    public Object replace(Object[] args) {
        String html = (String) args[0];
        String token = (String) args[1];
        String link = (String) this.keyRefs.get(token);
        if (link == null) {
            link = (String) this.keyNames.get(token);
        }
        return link == null ? html : html.replace(token, link);
    }
}
