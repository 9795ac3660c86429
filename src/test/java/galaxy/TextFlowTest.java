/*
 * Tests of the scrolling status line and of the markup parser.
 */
package galaxy;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FontUtil;
import unnamed.HtmlElement;
import unnamed.Smileys;

public class TextFlowTest {
    @BeforeClass
    public static void start() {
        Host.start();
    }

    /**
     * Counts how many leading characters of text fit into width in font 2 when their widths are
     * added up; this is what the status line should show.
     */
    private static int fitting(String text, int width) {
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            sum += FontUtil.charWidth(text.charAt(i), 2);
            if (sum > width) return i;
        }
        return text.length();
    }

    @Test
    public void wideLineScrollsByOneCharacterAndRestarts() {
        String text = "Добро пожаловать в Галактику, регистрация открыта";
        // Half the text's width, so the text cannot fit and must scroll.
        int width = FontUtil.stringWidth(text, 2) / 2;
        String shownFirst = text.substring(0, fitting(text, width));
        TextFlow flow = new TextFlow(text, width, 2);
        assertFalse(flow.isComplete());
        assertEquals(shownFirst, flow.getVisibleText());

        // advance drops one character from the front; what shows is then what fits from the second
        // character on.
        flow.advance();
        String rest = text.substring(1);
        assertEquals(rest.substring(0, fitting(rest, width)), flow.getVisibleText());

        // update with the same text and 0 shows the start again, and restart does the same after
        // an advance.
        flow.update(text, 0);
        assertEquals(shownFirst, flow.getVisibleText());
        flow.advance();
        flow.restart();
        assertEquals(shownFirst, flow.getVisibleText());

        // Text narrower than the width counts as complete and is shown whole.
        TextFlow fits = new TextFlow("Код", 240, 2);
        assertTrue(fits.isComplete());
        assertEquals("Код", fits.getVisibleText());
    }

    @Test
    public void wrapBodyAddsMissingTagsAndDropsLeadingText() {
        // Missing tags are added, empty text becomes a single space, text before <body> is
        // dropped, and a full body is left unchanged.
        assertEquals("<body>hi</body>", TextFlow.wrapBody("hi"));
        assertEquals("<body> </body>", TextFlow.wrapBody(""));
        assertEquals("<body>hi</body>", TextFlow.wrapBody("junk<body>hi"));
        assertEquals("<body>hi</body>", TextFlow.wrapBody("<body>hi</body>"));
    }

    @Test
    public void parseHtmlReadsBodyChildrenAndBreaks() {
        // Inside body, bare text becomes a p element, and each br or br/ becomes a br element with
        // no text.
        HtmlElement[] top = TextFlow.parseHtml("<body><p>one</p>two<br>three<br/>four</body>");
        assertEquals(1, top.length);
        assertEquals("body", top[0].getName());
        HtmlElement[] c = top[0].getChildren();
        String[] names = {"p", "p", "br", "p", "br", "p"};
        String[] texts = {"one", "two", null, "three", null, "four"};
        assertEquals(names.length, c.length);
        for (int i = 0; i < c.length; i++) {
            assertEquals(names[i], c[i].getName());
            assertEquals(texts[i], c[i].getText());
        }

        // Without a body the top level is parsed the same way, and an unclosed <br at the end
        // still yields a br.
        c = TextFlow.parseHtml("one<br");
        assertEquals(2, c.length);
        assertEquals("one", c[0].getText());
        assertEquals("br", c[1].getName());
    }

    @Test
    public void parseHtmlAttributesUnknownTagsAndSelfClosing() {
        // In a quoted attribute value a backslash escapes a quote or another backslash; an unknown
        // tag such as <i> stays as text of the following p.
        HtmlElement[] e = TextFlow.parseHtml("<a href=\"say \\\"hi\\\" c:\\\\x\" id=\"7\">link</a>x <i> y");
        assertEquals("a", e[0].getName());
        assertEquals("say \"hi\" c:\\x", e[0].getAttribute("href"));
        assertEquals("7", e[0].getAttribute("id"));
        assertEquals("link", e[0].getText());
        assertEquals("p", e[1].getName());
        assertEquals("x <i> y", e[1].getText());
        assertEquals(2, e.length);

        // A self-closing a keeps its attributes and has no text; empty input parses to null.
        e = TextFlow.parseHtml("<a src=\"s.png\"/>after");
        assertEquals("s.png", e[0].getAttribute("src"));
        assertNull(e[0].getText());
        assertEquals("after", e[1].getText());
        assertNull(TextFlow.parseHtml(""));
    }

    @Test
    public void addParagraphSplitsOutSmileys() {
        Vector v = new Vector();
        // With the flag on, each smiley code becomes an a element with image "1", its picture path
        // and its size in w; the text around it stays in separate elements.
        TextFlow.addParagraph("hi :) x;)", v, true);
        assertEquals(4, v.size());
        assertEquals("hi ", ((HtmlElement) v.elementAt(0)).getText());
        HtmlElement smiley = (HtmlElement) v.elementAt(1);
        assertEquals("a", smiley.getName());
        assertEquals("1", smiley.getAttribute("image"));
        assertEquals(Smileys.find(":)")[2], smiley.getAttribute("src"));
        assertEquals(Smileys.getSize() + "", smiley.getAttribute("w"));
        assertEquals(" x", ((HtmlElement) v.elementAt(2)).getText());
        assertEquals(Smileys.find(";)")[2], ((HtmlElement) v.elementAt(3)).getAttribute("src"));

        v.removeAllElements();
        // With the flag off, the paragraph stays one element with the smiley codes left in its
        // text.
        TextFlow.addParagraph("hi :)", v, false);
        assertEquals(1, v.size());
        assertEquals("hi :)", ((HtmlElement) v.elementAt(0)).getText());
    }
}
