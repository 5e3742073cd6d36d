/*
 * Rebuilds a URL in an all-ASCII form with its path, query and fragment percent-encoded. The
 * constructor copies any query into a builder borrowed from jsoup's StringUtil pool. toAsciiUrl
 * percent-decodes the host and converts it with IDN.toASCII. It then joins protocol, user info,
 * host and port through URI and appends the encoded parts. On success it replaces the url field;
 * on a malformed result it returns the URL it already held.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.jsoup.helper.DataUtil;
import org.jsoup.internal.StringUtil;

public final class UrlNormalizer {

    public URL url;
    public StringBuilder query;

    public UrlNormalizer(URL url) {
        this.url = url;
        if (this.url.getQuery() != null) {
            this.query = StringUtil.borrowBuilder().append(this.url.getQuery());
        }
    }

    /**
     * Works one code point at a time. A space becomes '+' or %20, a valid %XX escape is copied as
     * is and a lone % becomes %25. Non-ASCII and listed unsafe characters go through URLEncoder as
     * UTF-8, and everything else is kept. For example, "a b%41é" with plus spaces gives
     * "a+b%41%C3%A9".
     */
    public static void appendEncoded(StringBuilder sb, String path, boolean encodeSpaceAsPlus) throws UnsupportedEncodingException {
        for (int i = 0; i < path.length(); i++) {
            int cp = path.codePointAt(i);
            if (cp == 32) {
                sb.append(encodeSpaceAsPlus ? '+' : "%20");
            } else if (cp == 37) {
                // The i < length-2 test makes sure two characters follow the % before they are
                // read.
                if (i < path.length() - 2 && isHexDigit(path.charAt(i + 1)) && isHexDigit(path.charAt(i + 2))) {
                    sb.append('%').append(path.charAt(++i)).append(path.charAt(++i));
                } else {
                    sb.append("%25");
                }
            } else {
                if (cp > 127 || "<>\"{}|\\^[]`".indexOf(cp) != -1) {
                    sb.append(URLEncoder.encode(new String(Character.toChars(cp)), DataUtil.UTF_8.name()));
                    // A supplementary code point spans two chars, so the low surrogate is skipped.
                    if (Character.charCount(cp) == 2) {
                        i++;
                    }
                } else {
                    sb.append((char) cp);
                }
            }
        }
    }

    public static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
    }

    public final URL toAsciiUrl() {
        try {
            String protocol = this.url.getProtocol();
            String user = this.url.getUserInfo();
            String host = this.url.getHost();
            try {
                host = URLDecoder.decode(host, DataUtil.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                Assertions.handle(e);
                host = null;
            }
            host = IDN.toASCII(host);
            URI uri = new URI(protocol, user, host, this.url.getPort(), null, null, null);

            StringBuilder urlBuilder = StringUtil.borrowBuilder();
            urlBuilder.append(uri.toASCIIString());
            appendEncoded(urlBuilder, this.url.getPath(), false);
            if (this.query != null) {
                urlBuilder.append('?');
                // releaseBuilder returns the query text and gives the builder back to the pool.
                appendEncoded(urlBuilder, StringUtil.releaseBuilder(this.query), true);
            }
            if (this.url.getRef() != null) {
                urlBuilder.append('#');
                appendEncoded(urlBuilder, this.url.getRef(), false);
            }
            String normalized = StringUtil.releaseBuilder(urlBuilder);
            this.url = new URL(normalized);
            return this.url;
        } catch (MalformedURLException | URISyntaxException | UnsupportedEncodingException e) {
            return this.url;
        }
    }
}
