/*
 * Checks how WikiConverter turns a page of wikitext into HTML. The one sample page holds an
 * infobox template, bold text, internal and external links, a ref, a comment, a heading, a bullet
 * and a category. Each test converts it with the flag false, then checks what appears in the
 * output and what is gone.
 */
package com.miroro.fora;

import static org.junit.Assert.*;

import org.junit.Test;

public class WikiConverterTest {

    private static final String PAGE = "{{Infobox thing\n| name = Cat\n}}\n"
            + "'''Cat''' is a small [[mammal]] kept as a [[Pet animal|pet]].<ref>A source.</ref>\n"
            + "<!-- hidden remark -->\n"
            + "== Behaviour ==\n"
            + "* Cats sleep a lot, see [http://example.org/cats cat facts].\n"
            + "[[Category:Mammals]]\n";

    @Test
    public void titleIsWrappedAsHeader() {
        // parseRawPage takes a stored article, which is the title, then CRLF, then the wikitext.
        // It gives the same HTML as convert called with the title passed separately.
        final String html = WikiConverter.parseRawPage("Cat\r\n" + PAGE);
        assertTrue(html.startsWith("<span style=\"color:green;\"><b>Cat</b></span><br>"));
        assertEquals(html, WikiConverter.convert("Cat", PAGE, false));
    }

    @Test
    public void linksBecomeTheirLabelText() {
        final String html = WikiConverter.convert("Cat", PAGE, false);
        // Internal links become bword anchors to their target, with the pipe label as the text
        // when one is given. The external link keeps only its label, and the category link leaves
        // nothing.
        assertTrue(html.contains("<a href=\"bword://mammal\">mammal</a>"));
        assertTrue(html.contains("<a href=\"bword://Pet animal\">pet</a>"));
        assertTrue(html.contains("see cat facts."));
        assertFalse(html.contains("[["));
        assertFalse(html.contains("Mammals"));
        assertFalse(html.contains("http://"));
    }

    @Test
    public void templatesRefsAndCommentsAreRemoved() {
        final String html = WikiConverter.convert("Cat", PAGE, false);
        assertFalse(html.contains("{{"));
        assertFalse(html.contains("Infobox"));
        assertFalse(html.contains("name ="));
        assertFalse(html.contains("A source"));
        assertFalse(html.contains("<ref"));
        assertFalse(html.contains("hidden remark"));
        assertFalse(html.contains("<!--"));
    }

    @Test
    public void quotesHeadingsAndBulletsAreRendered() {
        final String html = WikiConverter.convert("Cat", PAGE, false);
        assertTrue(html.contains("<b>Cat</b> is a small"));
        assertTrue(html.contains("<br><b>Behaviour</b><br>"));
        assertTrue(html.contains("&bull; "));
        assertFalse(html.contains("'''"));
        assertFalse(html.contains("=="));
        assertFalse(html.contains("* Cats"));
    }

    @Test
    public void emptyPageGivesNoContentText() {
        // A page holding only a template and a comment has no text. With false, the title header
        // is followed by No Content Found; with true, convert returns null.
        final String html = WikiConverter.convert("Nothing", "{{stub}}\n<!-- only a comment -->\n", false);
        assertTrue(html.startsWith("<span style=\"color:green;\"><b>Nothing</b></span><br>"));
        assertTrue(html.contains("No Content Found"));
        assertNull(WikiConverter.convert("Nothing", "{{stub}}", true));
        assertTrue(WikiConverter.parseRawPage("Blank\r\n").contains("No Content Found"));
    }
}
