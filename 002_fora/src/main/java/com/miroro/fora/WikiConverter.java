/*
 * Converts one wiki page into a single HTML fragment headed by its title. convert runs a fixed
 * chain of passes over one string: it drops references, expands known templates through TagHandler
 * classes in replaceMatches, hands table, template, timeline, comment and file, image or category
 * spans to TextRange for removal, rewrites list markers line by line, turns links into bword
 * anchors, and normalises headings, quotes and blank lines. Each pass reads the previous pass's
 * output, so later patterns see HTML built earlier. The patterns, the namespace set and the tables
 * are static and filled once by the static initializer.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WikiConverter {
    private static final Pattern selfClosingRefPattern;
    private static final Pattern refPairPattern;
    private static final Pattern unicodePattern;
    private static final Pattern langPattern;
    private static final Pattern centerPattern;
    private static final Pattern smallCapsPattern;
    private static final Pattern paddingPattern;
    private static final Pattern abbrPattern;
    private static final Pattern formatPattern;
    private static final Pattern spanPattern;
    private static final Pattern simplePattern;
    private static final Pattern parenPattern;
    private static final Pattern respellPattern;
    private static final Pattern mathPattern;
    private static final Pattern nihongoPattern;
    private static final Pattern hyphenPattern;
    private static final Pattern wikiBlockPattern;
    private static final Pattern residuePattern;
    private static final Pattern stripPattern;
    private static final Pattern whitespacePattern;
    private static final Pattern horizontalRulePattern;
    private static final Pattern linkPrefixPattern;
    private static final Pattern internalLinkPattern;
    private static final Pattern namespacedLinkPattern;
    private static final Pattern wikiLinkPattern;
    private static final Pattern externalLinkPattern;
    private static final Pattern signaturePattern;
    private static final Pattern quotePattern;
    private static final Pattern headingPattern;
    private static final Pattern tildeSignaturePattern;
    private static final Pattern blankLinePattern;
    /**
     * Matches a parenthetical together with its leading whitespace; the link replacers use it to
     * strip qualifiers from labels.
     */
    static final Pattern nonWordPattern;
    private static final Pattern trailingPattern;
    private static Pattern metaLinePattern;
    private static Pattern templateLinePattern;
    /**
     * Holds lowercase namespace prefixes that the link replacers hide from labels; an entry may
     * contain a colon, as "mw:help" does.
     */
    static HashSet namespaces;
    private static final String[] skipTags;
    /**
     * Holds pairs of a template name and its literal replacement, which convert applies only to an
     * exact {{name}} match.
     */
    private static final String[][] entityReplacements;

    // The first CRLF-terminated line holds the title, the rest is the page text.
    public static String parseRawPage(final String raw) {
        // "Moon\r\nText" gives the title "Moon" and the text "Text". Without a CRLF, indexOf
        // returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
        final int lineEnd = raw.indexOf("\r\n");
        return convert(raw.substring(0, lineEnd), raw.substring(lineEnd + 2), false);
    }

    /**
     * Returns the bold title, a <br> and the body with <br> for each newline. It returns null when
     * the converted body counts as noise and skipEmpty is set; if skipEmpty is false, a red "No
     * Content Found." notice replaces the body instead.
     */
    public static String convert(final String title, final String text, final boolean skipEmpty) {
        // Self-closing ref tags are removed outright. Each paired ref element is then removed
        // together with its content, because the transform is null. refPairPattern finally clears
        // any lone ref or references tag.
        final String stripped = WikiConverter.selfClosingRefPattern.matcher(text).replaceAll("");
        String expanded = replaceTagContent(stripped, "ref", null);
        expanded = WikiConverter.refPairPattern.matcher(expanded).replaceAll("");
        // The content of nowiki, math and syntaxhighlight elements is replaced by
        // HtmlEscaper.escapeHtml output, without the surrounding tags, before any template pattern
        // sees it.
        for (final String tag : WikiConverter.skipTags) {
            expanded = replaceTagContent(expanded, tag, new LocalizeTransform());
        }
        // Each pattern runs once, in this order, and its body excludes braces, so only a template
        // whose contents are already free of braces is expanded. In {{center|{{smallcaps|x}}}} the
        // center pattern cannot match, smallcaps then expands the inner template, and center is
        // not tried again.
        expanded = replaceMatches(expanded, WikiConverter.unicodePattern, new TextOnlyReplacer());
        expanded = replaceMatches(expanded, WikiConverter.langPattern, new ColonPairReplacer());
        expanded = replaceMatches(expanded, WikiConverter.centerPattern, new CenterDivReplacer());
        expanded = replaceMatches(expanded, WikiConverter.smallCapsPattern, new SmallCapsSpanReplacer());
        expanded = replaceMatches(expanded, WikiConverter.paddingPattern, new PaddingSpanReplacer());
        expanded = replaceMatches(expanded, WikiConverter.abbrPattern, new AbbreviationReplacer());
        expanded = replaceMatches(expanded, WikiConverter.formatPattern, new StyleTagHandler());
        expanded = replaceMatches(expanded, WikiConverter.spanPattern, new PlainTagHandler());
        expanded = replaceMatches(expanded, WikiConverter.simplePattern, new PassThroughReplacer());
        expanded = replaceMatches(expanded, WikiConverter.parenPattern, new ParenthesizedReplacer());
        expanded = replaceMatches(expanded, WikiConverter.respellPattern, new PipeDashReplacer());
        expanded = replaceMatches(expanded, WikiConverter.mathPattern, new LocalizedTextReplacer());
        expanded = replaceMatches(expanded, WikiConverter.nihongoPattern, new PipeParenReplacer());
        expanded = replaceMatches(expanded, WikiConverter.hyphenPattern, new PipeHyphenReplacer());
        // Each name is quoted and wrapped in braces, so {{!}} and {{!!}} are distinct whole
        // matches and no replacement holds braces that a later pair could match. quoteReplacement
        // keeps the characters of the replacement literal.
        for (final String[] pair : WikiConverter.entityReplacements) {
            expanded = Pattern.compile(new StringBuilder("\\{\\{").append(Pattern.quote(pair[0])).append("\\}\\}").toString()).matcher(expanded).replaceAll(Matcher.quoteReplacement(pair[1]));
        }
        // Collects spans opened and closed by table markers ({| with |} or {{end}}), by template
        // braces, by timeline tags and by HTML comments. Among the [[ ]] spans, only those that
        // TextRange.filterByPattern keeps for wikiBlockPattern are added.
        final ArrayList ranges = new ArrayList(32);
        ranges.addAll(TextRange.find(expanded, new String[][] { {"{|", "|}"}, {"{|", "{{end}}"}, {"{{", "}}"}, {"<timeline>", "</timeline>"} }));
        ranges.addAll(TextRange.find(expanded, new String[][] { {"<!--", "-->"} }));
        final ArrayList nonWikiRanges = TextRange.find(expanded, new String[][] { {"[[", "]]"} });
        ranges.addAll(TextRange.filterByPattern(expanded, nonWikiRanges, WikiConverter.wikiBlockPattern));
        TextRange.removeContained(ranges);
        Collections.sort(ranges, new RangeStartComparator());
        final String withoutBlocks = TextRange.removeRanges(expanded, ranges);
        final String withoutMetaLines = removeMetaLines(withoutBlocks);
        // List lines lose their leading run of *, # and : and gain a bullet, so "*# item" becomes
        // "&bull;  item". Lines starting with ';' are bolded, and lines starting with ':' only
        // lose their colons.
        final String withBullets = transformLines(withoutMetaLines, new char[] { '*', '#' }, new char[] { '*', '#', ':' }, false, "", new BulletPrefixTransform());
        final String withBoldTerms = transformLines(withBullets, new char[] { ';' }, null, false, "", new IdentityWrapTransform());
        final String withoutIndents = transformLines(withBoldTerms, new char[] { ':' }, null, false, "", null);
        // The piped namespace form must go first, because internalLinkPattern would also match
        // [[Foo:Bar|x]] with "Foo:Bar" as its target. For the same reason namespacedLinkPattern
        // runs before the plain [[target]] form.
        String body = replaceMatches(withoutIndents, WikiConverter.linkPrefixPattern, new InternalLinkReplacer());
        body = replaceMatches(body, WikiConverter.internalLinkPattern, new SimpleLinkReplacer());
        body = replaceMatches(body, WikiConverter.namespacedLinkPattern, new NamespacedLinkReplacer());
        body = replaceMatches(body, WikiConverter.wikiLinkPattern, new SuffixLinkReplacer());
        body = replaceMatches(body, WikiConverter.externalLinkPattern, new ExternalLinkReplacer());
        // Runs after the link passes because it matches the anchors those passes build, namely
        // ones whose label starts with user: or user talk:.
        body = replaceMatches(body, WikiConverter.signaturePattern, new SignatureReplacer());
        // A null handler deletes every ~~~~.
        body = replaceMatches(body, WikiConverter.tildeSignaturePattern, null);
        // Blank runs are collapsed and orphan headings are dropped while the headings still carry
        // their = markers, which removeOrphanHeadings detects through headingPattern. Only after
        // that does CaptionReplacer turn them into bold captions.
        body = collapseBlankLines(body);
        body = removeOrphanHeadings(body);
        body = replaceMatches(body, WikiConverter.headingPattern, new CaptionReplacer());
        // Removes parentheses that are empty or hold only a comma or a semicolon, such as "()" or
        // "( ; )".
        body = WikiConverter.residuePattern.matcher(body).replaceAll("");
        // Must run before the quote pass: "''x''" loses its markers here, while "'''x'''" is
        // untouched because every pair of apostrophes in it has a third one next to it.
        body = WikiConverter.stripPattern.matcher(body).replaceAll("");
        // Strips leading spaces and tabs from every line; the bullets added earlier are not spaces
        // and so remain.
        body = WikiConverter.whitespacePattern.matcher(body).replaceAll("");
        body = WikiConverter.horizontalRulePattern.matcher(body).replaceAll("");
        // "'''x'''" and "'''''x'''''" both become "<b>x</b>", since the backreference requires the
        // closing run to be as long as the opening one.
        body = replaceMatches(body, WikiConverter.quotePattern, new SecondGroupReplacer());
        // Every newline followed by blank lines shrinks to one newline, so the final body holds no
        // empty lines.
        body = WikiConverter.blankLinePattern.matcher(body).replaceAll("\n");
        body = WikiConverter.trailingPattern.matcher(body).replaceAll("");
        final boolean noise = isNoise(body);
        if (noise && skipEmpty) {
            return null;
        }
        if (noise) {
            body = new StringBuilder("<span style=\"color:red;\">").append(HtmlEscaper.escapeHtml("No Content Found.")).append("</span>").toString();
        }
        return new StringBuilder("<span style=\"color:green;\"><b>").append(title).append("</b></span><br>").append(body.trim().replaceAll("\n", "<br>")).toString();
    }

    // Replaces every match with the handler's output, or removes it when the handler is null.
    private static String replaceMatches(final String text, final Pattern pattern, final TagHandler replacer) {
        // Group 0 is the whole match and the groups from 1 follow the pattern's capture order, so
        // handlers read m[1] onward; an optional group that did not take part arrives as null. The
        // handler output is appended as it is, so unlike Matcher.replaceAll it needs no escaping
        // of $ or backslashes.
        final Matcher matcher = pattern.matcher(text);
        final StringBuilder sb = new StringBuilder(text.length() << 1);
        int last = 0;
        while (matcher.find()) {
            sb.append(text.substring(last, matcher.start()));
            if (replacer != null) {
                final String[] groups = new String[matcher.groupCount() + 1];
                for (int g = 0; g < groups.length; ++g) {
                    groups[g] = matcher.group(g);
                }
                sb.append(replacer.format(groups));
            }
            last = matcher.end();
        }
        sb.append(text.substring(last));
        return sb.toString();
    }

    private static String replaceTagContent(final String text, final String tag, final TextTransform transform) {
        // Finds <tag ...>content</tag> regardless of case and across lines, and replaces the whole
        // element with transform(content), or with nothing when the transform is null. \s is
        // required after the name, so <refx> does not match. The lookbehind rejects a self-closing
        // <tag/>. The lazy body runs only to the first closing tag of that name. The tag is
        // inserted unquoted and must contain no regex metacharacters.
        final Matcher matcher = Pattern.compile(new StringBuilder("<").append(tag).append("(?:\\s[^>]*)?(?<!/)>(.*?)</").append(tag).append(">").toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE).matcher(text);
        final StringBuilder sb = new StringBuilder(text.length() << 1);
        int last = 0;
        while (matcher.find()) {
            sb.append(text.substring(last, matcher.start()));
            if (transform != null) {
                sb.append(transform.transform(matcher.group(1)));
            }
            last = matcher.end();
        }
        sb.append(text.substring(last));
        return sb.toString();
    }

    // Replaces the leading marker characters of each line with the given replacement and transforms the rest.
    private static String transformLines(final String text, final char[] prefixChars, final char[] repeatChars, final boolean stopAtLetter, final String replacement, final TextTransform transform) {
        // split drops trailing empty strings, so trailing newlines are not restored by joinLines.
        final String[] lines = text.split("\n");
        final ArrayList output = new ArrayList(lines.length);
        for (final String line : lines) {
            if (line.trim().length() != 0) {
                String newLine = line;
                final int length2 = prefixChars.length;
                int n = 0;
                while (n < length2) {
                    final char prefix = prefixChars[n];
                    // Only a marker in the first column counts, so a line with leading spaces is
                    // left unchanged. The prefix characters are tried in order and the first hit
                    // wins.
                    if (line.charAt(0) == prefix) {
                        int count;
                        // Counts the marker run: any character from repeatChars when that set is
                        // given, otherwise only repeats of the matched prefix. With ':' and no
                        // set, "::x" counts 2. The line starts with a marker, so the trimmed
                        // length keeps count inside the line.
                        for (count = 0; count < line.trim().length() && ((repeatChars != null) ? containsChar(repeatChars, line.charAt(count)) : (line.charAt(count) == prefix)); ++count) {}
                        final StringBuilder prefixBuilder = new StringBuilder(line.length());
                        // Every caller passes "" as the replacement, so the counted markers are
                        // simply dropped.
                        for (int i = 0; i < count; ++i) {
                            prefixBuilder.append(replacement);
                        }
                        final String content = line.substring(count);
                        if (transform != null) {
                            prefixBuilder.append(transform.transform(content));
                        }
                        else {
                            prefixBuilder.append(content);
                        }
                        newLine = prefixBuilder.toString();
                        break;
                    }
                    else {
                        ++n;
                    }
                }
                output.add(newLine);
            }
            else {
                output.add(line);
            }
        }
        return joinLines(output);
    }

    // Drops headings (and the lines under them) that are followed by no line with letters or digits.
    private static String removeOrphanHeadings(final String text) {
        final String[] lines = text.split("\n");
        final ArrayList kept = new ArrayList(lines.length);
        final boolean[] isKept = new boolean[lines.length];
        for (int k = 0; k < isKept.length; ++k) {
            isKept[k] = true;
        }
        final boolean[] isHeading = new boolean[lines.length];
        // The first pass marks headings and drops the one blank line directly after each heading.
        for (int h = 0; h < isHeading.length; ++h) {
            isHeading[h] = WikiConverter.headingPattern.matcher(lines[h]).matches();
            final int next = h + 1;
            if (isHeading[h] && next < lines.length && lines[next].trim().length() == 0) {
                isKept[next] = false;
            }
        }
        for (int j = 0; j < lines.length; ++j) {
            if (isHeading[j]) {
                boolean hasContent = false;
                int end;
                // Scans down to the next heading or to the end of the text, and stops early at the
                // first line with a letter or digit, which sets hasContent.
                for (end = j + 1; end < lines.length && !isHeading[end] && !(hasContent = !isPunctuationOnly(lines[end])); ++end) {}
                if (!hasContent) {
                    for (int l = j; l < end; ++l) {
                        isKept[l] = false;
                    }
                    // Skips the dropped block: the loop's ++j lands on end, which is the next
                    // heading or the end of the text.
                    j = end - 1;
                }
            }
        }
        for (int i = 0; i < lines.length; ++i) {
            if (isKept[i]) {
                kept.add(lines[i]);
            }
        }
        return joinLines(kept);
    }

    /**
     * Drops every line that fully matches templateLinePattern or metaLinePattern; the other lines,
     * blank ones included, keep their order.
     */
    private static String removeMetaLines(final String text) {
        final String[] lines = text.split("\n");
        final ArrayList output = new ArrayList(lines.length);
        for (final String line : lines) {
            if (!WikiConverter.templateLinePattern.matcher(line).matches() && !WikiConverter.metaLinePattern.matcher(line).matches()) {
                output.add(line);
            }
        }
        return joinLines(output);
    }

    // Keeps one blank line of each run and drops noise lines other than horizontal rules.
    private static String collapseBlankLines(final String text) {
        final String[] lines = text.split("\n");
        final ArrayList output = new ArrayList(lines.length);
        boolean pendingBlank = false;
        for (final String line : lines) {
            if (line.trim().length() == 0) {
                if (!pendingBlank) {
                    output.add(line);
                    pendingBlank = true;
                }
            }
            else {
                pendingBlank = false;
                // Only a line that is exactly ---- escapes the noise check, since matches() needs
                // the whole line to match, with no trailing spaces.
                if (!isNoise(line) || WikiConverter.horizontalRulePattern.matcher(line).matches()) {
                    output.add(line);
                }
            }
        }
        return joinLines(output);
    }

    /**
     * A text counts as noise when HtmlText.isValidHtml returns true for it with a new
     * TextValidator. convert applies this to the whole body and collapseBlankLines to each line.
     */
    private static boolean isNoise(final String text) {
        return HtmlText.isValidHtml(text, new TextValidator());
    }

    /**
     * True when no character is a letter or digit in any script, which includes the empty string;
     * "--*" gives true and "a-" gives false.
     */
    public static boolean isPunctuationOnly(final String text) {
        for (final char c : text.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsChar(final char[] chars, final char target) {
        for (final char c : chars) {
            if (c == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins with single newlines and no trailing newline; an empty list gives an empty string.
     */
    private static String joinLines(final ArrayList lines) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); ++i) {
            sb.append((String) lines.get(i));
            if (i != lines.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    static {
        selfClosingRefPattern = Pattern.compile("<ref[^>]*?/>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
        refPairPattern = Pattern.compile("</?ref(?:erences)?(?:\\s[^>]*)?/?>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
        // The template patterns exclude braces from their bodies, so each matches only an
        // innermost template, and CASE_INSENSITIVE lets {{Center|x}} match as well.
        unicodePattern = Pattern.compile("\\{\\{unicode[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        // Accepts both {{lang|fr|x}} and {{lang-fr|x}}; group 1 is the code and group 2 the text.
        langPattern = Pattern.compile("\\{\\{lang[-\\|]([a-z\\-]+?)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        centerPattern = Pattern.compile("\\{\\{center[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        smallCapsPattern = Pattern.compile("\\{\\{smallcaps[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        paddingPattern = Pattern.compile("\\{\\{(?:pad|padding)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        // {{abbr|UN|United Nations}} gives the groups abbr, UN and United Nations; because groups
        // 2 and 3 are lazy, spaces before a pipe or before the closing braces stay out of them.
        abbrPattern = Pattern.compile("\\{\\{(abbr|abbrlink)[\\s]*\\|([^{}]+?)[\\s]*\\|([^{}]+?)[\\s]*\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        formatPattern = Pattern.compile("\\{\\{(small|big|huge|bold|italic|underline|invisible|sub|sup)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        // Group 2 is the first parameter only; any further |... part is matched and discarded.
        spanPattern = Pattern.compile("(?i)\\{\\{(nowrap|nobr|avoid wrap|tooltip)[\\s]*\\|([^{}|]+?)(?:\\|[^{}]*)?\\}\\}");
        // For l, m and ll the language code is skipped, so {{l|en|word|gloss}} captures "word".
        simplePattern = Pattern.compile("\\{\\{(?:sic|w|(?:l|m|ll)[\\s]*\\|[a-z\\-]+)[\\s]*\\|([^{}|]+?)(?:\\|[^{}]*)?\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        parenPattern = Pattern.compile("\\{\\{(?:qualifier|qual|q|i|gloss|gl|sense|IPAc-en)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        respellPattern = Pattern.compile("\\{\\{respell[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        mathPattern = Pattern.compile("\\{\\{math[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        nihongoPattern = Pattern.compile("\\{\\{nihongo[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        // Named parameters before the values are skipped, so {{birth date|df=y|1950|5|3}} captures
        // "1950|5|3".
        hyphenPattern = Pattern.compile("\\{\\{(?:birth|death|start|end)[ _]date(?:[ _]and[ _]age)?[\\s]*\\|(?:[a-z]+=[^{}|]*\\|)*([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        // The greedy .* with DOTALL runs to the last ]] in whatever text it is matched against.
        wikiBlockPattern = Pattern.compile("\\[\\[\\s*(?:file|image|category)\\s*:.*\\]\\]", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        residuePattern = Pattern.compile("\\(\\s*[,;]?\\s*\\)");
        stripPattern = Pattern.compile("(?<!')''(?!')|__[A-Z]+__");
        whitespacePattern = Pattern.compile("(?m)^[ \\t]+");
        horizontalRulePattern = Pattern.compile("^----$");
        // Group 1 is greedy and may hold colons while group 2 may not, so [[mw:help:Foo|x]] splits
        // into the namespace "mw:help" and the target "Foo".
        linkPrefixPattern = Pattern.compile("\\[\\[:?([^\\[\\]\\|]+):([^\\[\\]\\|:]+)\\|([^\\[\\]]*)\\]\\]");
        internalLinkPattern = Pattern.compile("\\[\\[([^\\[\\]\\|]+)\\|([^\\[\\]]*)\\]\\]");
        namespacedLinkPattern = Pattern.compile("\\[\\[:?([^\\[\\]\\|]+):([^\\[\\]\\|:]+)\\]\\]");
        // Groups 1 and 3 take the runs of non-space, non-punctuation characters around the
        // brackets, and become the label's prefix and suffix.
        wikiLinkPattern = Pattern.compile("([^\\s\\p{Punct}]*)\\[\\[([^\\[\\]]+?)\\]\\]([^\\s\\p{Punct}]*)");
        // A bracketed URL with an optional label after whitespace; group 2 is null when no label
        // follows.
        externalLinkPattern = Pattern.compile("(?i)\\[((?:(?:https?|ftp|irc|news):)?//[^\\s\\[\\]]+|mailto:[^\\s\\[\\]]+)(?:\\s+([^\\[\\]]*))?\\]");
        signaturePattern = Pattern.compile("(?i)<a href=\"bword://[^\"]*\">user(?:[ _]talk)?:([^<]*)</a>");
        quotePattern = Pattern.compile("('{3,5})(.+?)\\1");
        // The backreference requires the same number of = on both sides, from one to six, and
        // group 2 holds the heading text without the surrounding spaces.
        headingPattern = Pattern.compile("^(={1,6})[ \\t]*(.+?)[ \\t]*\\1[ \\t]*$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
        tildeSignaturePattern = Pattern.compile("~~~~");
        blankLinePattern = Pattern.compile("\\n(?:[ \\t]*\\n)+");
        nonWordPattern = Pattern.compile("\\s*\\(.*?\\)", Pattern.DOTALL);
        trailingPattern = Pattern.compile("(?m)[ \\t]+$");
        // Matches a #redirect line, or a line made only of links whose prefix is two or three
        // letters, optionally followed by hyphenated letter groups.
        WikiConverter.metaLinePattern = Pattern.compile("(?i)\\s*(?:#\\s*redirect\\b.*|(?:\\[\\[[a-z]{2,3}(?:-[a-z]+)*:[^\\[\\]]*\\]\\]\\s*)+)");
        // Matches lines that start, after whitespace, with {{, }}, {|, | or !.
        WikiConverter.templateLinePattern = Pattern.compile("\\s*(?:\\{\\{|\\}\\}|\\{\\||\\||!).*");
        (WikiConverter.namespaces = new HashSet(16)).add("w");
        WikiConverter.namespaces.add("wikt");
        WikiConverter.namespaces.add("wikipedia");
        WikiConverter.namespaces.add("category");
        WikiConverter.namespaces.add("wiktionary");
        WikiConverter.namespaces.add("help");
        WikiConverter.namespaces.add("appendix");
        WikiConverter.namespaces.add("mw:help");
        skipTags = new String[] { "nowiki", "math", "syntaxhighlight" };
        entityReplacements = new String[][] { { "!", "&#124;" }, { "!!", "&#124;&#124;" }, { "(!", "&#123;&#124;" }, { "!)", "&#124;&#125;" }, { "!-", "&#124;&#45;" }, { "-!", "&#45;&#124;" }, { "!-!", "&#124;&#45;&#124;" }, { ":!:", "&#58;" }, { "\"", "&#34;" }, { "'", "&#39;" }, { "''", "&Prime;" }, { "=", "&#61;" } };
    }
}
