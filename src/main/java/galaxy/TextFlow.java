/*
 * Keeps one line of text within a pixel width and scrolls it one character at a time when it is
 * wider. layout cuts the visible part starting at pageOffset, and advance, called repeatedly,
 * moves that offset every updateInterval ms, pausing two seconds at the start and after the end.
 * The static helpers turn markup into HtmlElement arrays. wrapBody makes sure body tags are
 * present, parseHtml walks tags, attributes and text runs and recurses into container tags, and
 * addParagraph turns text into p elements, optionally splitting out smiley images.
 */
package galaxy;

import java.util.Vector;

import multime.MultiME;

import unnamed.FontUtil;
import unnamed.HtmlElement;
import unnamed.Smileys;

public class TextFlow {
    static {
        MultiME.classLoaded("galaxy.g");
    }

    private String text;
    private String visibleText;
    private int maxWidth;
    /**
     * Index of the first character shown; advanced by one per step.
     */
    private int pageOffset;
    /**
     * True when the whole text fits or there is nothing to lay out; advance does nothing while it
     * is set.
     */
    private boolean complete;
    /**
     * False once the shown part reaches the last character, which tells advance to go back to the
     * start.
     */
    private boolean hasMoreText;
    private int fontSize;
    /**
     * Time of the last step; set up to two seconds into the future to make a pause.
     */
    private long lastUpdate;
    private long updateInterval;
    private int textWidth;
    /**
     * Steps every 200 ms and lays out at once, so visibleText is ready before the first draw.
     */
    public TextFlow(String text, int width, int fontSize) {
        updateInterval = 200;
        this.text = text;
        maxWidth = width;
        this.fontSize = fontSize;
        layout();
    }

    /**
     * A width of 0 or less keeps the old width. The text restarts from its first character and
     * holds there for 2 s before scrolling.
     */
    public final void update(String text, int width) {
        this.text = text;
        if (width > 0) maxWidth = width;
        pageOffset = 0;
        layout();
        lastUpdate = System.currentTimeMillis() + 2000;
    }
    public final String getText() {
        return text;
    }
    public final String getVisibleText() {
        return visibleText;
    }
    public final void advance() {
        // Each step needs updateInterval ms since lastUpdate; with lastUpdate set 2000 ms ahead,
        // the next step comes 2200 ms later.
        if (!complete && System.currentTimeMillis() - lastUpdate >= updateInterval) {
            lastUpdate = System.currentTimeMillis();
            if (!complete) {
                if (hasMoreText) {
                    pageOffset++;
                    layout();
                } else {

                    // At the end the offset goes back to 0 with a pause, but the visible text is
                    // recomputed only on a later call, when pageOffset is already 0 and the else
                    // branch lays out again with another pause.
                    if (pageOffset > 0) {
                        lastUpdate = System.currentTimeMillis() + 2000;
                        pageOffset = 0;
                    } else {
                        layout();
                        lastUpdate = System.currentTimeMillis() + 2000;
                    }
                }
            }
        }
    }
    public final void restart() {
        pageOffset = 0;
        layout();
        lastUpdate = System.currentTimeMillis() + 2000;
    }
    private void layout() {
        // Null or empty text, or no width, is shown as it is and counted complete; textWidth is
        // then left unchanged.
        if (text == null || text.length() == 0 || maxWidth <= 0) {
            visibleText = text;
            complete = true;
            return;
        }
        textWidth = FontUtil.stringWidth(text, fontSize);
        if (textWidth <= maxWidth) {
            visibleText = text;
            complete = true;
        } else {
            complete = false;
            int lineWidth = 0;
            int visibleLength = 0;
            int fitCount = -1;
            // Measures characters from pageOffset until the sum passes maxWidth, and fitCount is
            // how many fit. With maxWidth 50 and 6 px per character, eight fit (48 px) and the
            // ninth makes 54, so visibleText keeps eight characters.
            visibleText = text.substring(pageOffset);
            visibleLength = visibleText.length();
            hasMoreText = true;
            for (int i = 0; i < visibleLength; i++) {
                lineWidth += FontUtil.charWidth(visibleText.charAt(i), fontSize);
                if (lineWidth > maxWidth) {
                    fitCount = i;
                    break;
                }
                // Reaching the last character without overflow means the rest fits, so scrolling
                // has come to its end.
                if (i == visibleLength - 1) {
                    fitCount = visibleLength;
                    hasMoreText = false;
                }
            }
            if (fitCount != -1) visibleText = visibleText.substring(0, fitCount);
        }
    }
    public final int getTextWidth() {
        return textWidth;
    }
    public final boolean isComplete() {
        return complete;
    }
    /**
     * Shows the text whole without measuring and stops scrolling; textWidth keeps its old value.
     */
    public final void setText(String text) {
        this.text = text;
        visibleText = text;
        complete = true;
    }

    public TextFlow() {}

    // Encloses the text in body tags if they are missing.
    public static String wrapBody(String code) {
        try {
            // Empty input gives a body holding a single space.
            if (code.length() == 0) return "<body> </body>" ;
            int bodytagpos = code.indexOf("<body");
            // A body tag after position 0 drops everything before it, a missing one gets an
            // opening tag prepended, and one at position 0 leaves the start untouched.
            if (bodytagpos > 0) {
                code = code.substring(bodytagpos);
            } else {
                if (bodytagpos < 0) {
                    code = "<body>" + code;
                }
            }

            bodytagpos = code.indexOf("</body");
            if (bodytagpos < 0) {
                code = code + "</body>";
            }
            System.gc();
        } catch (Exception e) {
        }
        // On a failure, such as null input, code is returned as changed so far.
        return code;
    }
    /**
     * Returns null for null or empty input, or when nothing was collected. Text runs become p
     * elements, br tags become br elements, and every other known tag becomes an element with its
     * attributes and either its text or, for container tags, its parsed children. Any exception
     * ends parsing, keeping the elements found so far.
     */
    public static HtmlElement[] parseHtml(String source) {
        if (source == null || source.length() == 0) return null;
        Vector v = new Vector();
        String currentName = "";
        HtmlElement currentElement = null;
        int dataStart = 0;
        boolean forceEnd = false;
        int closingBracketPos = 0;
        int endPos = 0;
        int firstSpacePos = 0;
        int startIndex = 0;
        String message = null;
        int brNameEnd = 0;
        int lastPos = source.length();
        try {
            while (!forceEnd) {
                // Find beginning of new tag.
                int dataEnd = source.indexOf('<', startIndex);
                // Find end of tag name.
                firstSpacePos = source.indexOf(' ', dataEnd);
                // Find end of tag.
                closingBracketPos = source.indexOf('>', dataEnd);
                if (closingBracketPos < 0) {
                    closingBracketPos = lastPos;
                }
                // The tag name ends at the first space or at '>', whichever comes first; with no
                // '>' the end of the source is used.
                if (firstSpacePos > closingBracketPos || firstSpacePos < 0) {
                    firstSpacePos = closingBracketPos;
                }
                if (dataEnd >= startIndex) {
                    // A '<' followed by no name is skipped. An unknown name is skipped too, but
                    // dataStart stays put, so the tag's characters remain part of the surrounding
                    // text run.
                    if (firstSpacePos < dataEnd + 2) {
                        startIndex = firstSpacePos + 1;
                        continue;
                    }
                    currentName = source.substring(dataEnd + 1, firstSpacePos);

                    if (!HtmlElement.isKnownTag(currentName)) {
                        startIndex = firstSpacePos + 1;
                        continue;
                    }
                }
                // Text between the last tag and this one becomes a p element; with no '<' left,
                // the rest of the source becomes the final one and the loop stops.
                if (dataEnd > dataStart) {
                    addParagraph(source.substring(dataStart, dataEnd), v, false);
                } else {
                    if (dataEnd < 0) {
                        message = source.substring(dataStart);
                        addParagraph(message, v, false);
                        forceEnd = true;
                        continue;
                    }
                }
                // Names of two or three characters starting with br are handled here. If another
                // '<' comes before the next '>' (or the end of the source when no '>' follows),
                // the br stays as text and scanning resumes at that '<'; otherwise a br element is
                // added and text starts after its '>'.
                if ((currentName.length() == 2 || currentName.length() == 3) && currentName.startsWith("br")) {
                    brNameEnd = dataEnd + 3;
                    closingBracketPos = source.indexOf(">", brNameEnd);
                    if (closingBracketPos < 0) {
                        closingBracketPos = lastPos;
                    }
                    endPos = source.indexOf("<", brNameEnd);
                    if (endPos > 0 && endPos < closingBracketPos) {
                        startIndex = endPos;
                        dataStart = dataEnd;
                    } else {
                        v.addElement(new HtmlElement("br"));
                        startIndex = closingBracketPos + 1;
                        dataStart = startIndex;
                    }
                    if (startIndex >= lastPos) {
                        forceEnd = true;
                    }
                    continue;
                }
                String closingTag = null;
                currentElement = new HtmlElement(currentName);
                v.addElement(currentElement);
                //parse params
                startIndex = firstSpacePos;
                // Reads name="value" pairs until a '>' or '/>' comes before the next '=' or no '='
                // remains; values run between unescaped double quotes, and escaped quotes and
                // backslashes in them are then unescaped.
                while (true) {
                    MainCanvas.idle();
                    closingBracketPos = source.indexOf('>', startIndex);
                    int equalPos = source.indexOf('=', startIndex);
                    endPos = source.indexOf("/>", startIndex);
                    if (closingBracketPos < equalPos || (endPos >= 0 && endPos < equalPos) || equalPos < 0) {
                        break;
                    }
                    String newName = source.substring(startIndex, equalPos).trim();
                    int openingQuote = findQuoteEnd(source, '\"', '\\', equalPos);
                    int quoteEnd = findQuoteEnd(source, '\"', '\\', openingQuote + 1);
                    String currentValue = source.substring(openingQuote + 1, quoteEnd);
                    // Unescape quotes.
                    currentValue = Util.replace(currentValue, "\\\"", "\"");
                    // Unescape backslashes.
                    currentValue = Util.replace(currentValue, "\\\\", "\\");
                    currentElement.setAttribute(newName, currentValue);
                    startIndex = quoteEnd + 1;
                }
                // A '/>' before '>' ends the tag with no content; otherwise content runs up to the
                // next '</' followed by the same name.
                if (endPos >= 0 && endPos < closingBracketPos) {
                    closingBracketPos = endPos + 2;
                } else {
                    closingTag = "</" + currentName;
                    // Find ending tag.
                    int sourceEnd = source.indexOf(closingTag, closingBracketPos);
                    if (sourceEnd > 0) {
                        // Extract all data.

                        if (HtmlElement.isContainerTag(currentName)) {
                            message = source.substring(closingBracketPos + 1, sourceEnd);
                            //recursive tags parent
                            currentElement.setChildren(parseHtml(message));
                        } else {
                            currentElement.setText(source.substring(closingBracketPos + 1, sourceEnd));
                        }

                        // Moves past the closing tag name and the one character after it, its '>'.
                        closingBracketPos = sourceEnd + closingTag.length() + 1;
                    } else if (closingBracketPos >= 0) {
                        // With no closing tag the text after the tag starts past its '>'.
                        closingBracketPos++;
                    }
                }
                // Reaching the end of the source stops the loop; otherwise scanning and the next
                // text run both resume here.
                if (closingBracketPos >= lastPos) {
                    forceEnd = true;
                    continue;
                }
                dataStart = closingBracketPos;
                startIndex = closingBracketPos;
            }
        } catch (Exception e) {
        }
        if (v.isEmpty()) {
            return null;
        } else {
            return toElementArray(v);
        }
    }
    private static HtmlElement[] toElementArray(Vector list) {
        HtmlElement[] res = new HtmlElement[list.size()];
        list.copyInto(res);
        return res;
    }
    // Returns the position of the next q from fromIndex on that is not escaped by slash characters.
    private static int findQuoteEnd(String source, char q, char slash, int fromIndex) {
        int quotePos = -1;
        int checkPos = fromIndex;
        while ((quotePos = source.indexOf(q, checkPos)) > 0) {
            int slashCount = 0;
            int slashPos = quotePos - 1;
            while (slashPos >= 0 && source.charAt(slashPos) == slash) {
                slashPos--;
                slashCount++;
            }
            if (slashCount % 2 == 0) {
                break;
            } else {
                checkPos = quotePos + 1;
            }
        }
        return quotePos;
    }
    /**
     * With findSmileys false or blank text, the whole message becomes one p element. Otherwise
     * Smileys.find is used as returning the matched text, its start offset and an image source.
     * Text before each match becomes a p, the match becomes an a element marked as an image sized
     * by Smileys.getSize(), and the search continues after it: "hi :) x" with a match at 3 gives p
     * "hi ", the image, then p " x".
     */
    public static void addParagraph(String message, Vector v, boolean findSmileys) {
        if (message.trim().length() == 0 || !findSmileys) {
            HtmlElement e = new HtmlElement("p");
            e.setText(message);
            v.addElement(e);
        } else {
            int offset = 0;
            String smiley = null;
            String[] data = null;
            String restString = message;
            while (restString != null) {
                data = Smileys.find(restString);
                if (data == null) {
                    HtmlElement e2 = new HtmlElement("p");
                    e2.setText(restString);
                    v.addElement(e2);
                    return;
                }
                smiley = data[0];
                offset = Integer.parseInt(data[1]);
                if (offset != 0) {
                    HtmlElement e3 = new HtmlElement("p");
                    e3.setText(restString.substring(0, offset));
                    v.addElement(e3);
                }
                HtmlElement e = new HtmlElement("a");
                e.setAttribute("image", "1");
                e.setAttribute("src", data[2]);
                e.setAttribute("w", Smileys.getSize() + "");
                e.setAttribute("h", Smileys.getSize() + "");
                v.addElement(e);
                offset += smiley.length();
                // A smiley at the very end leaves nothing to search, and no trailing p is added.
                if (offset < restString.length()) {
                    restString = restString.substring(offset);
                } else {
                    restString = null;
                }
            }
        }
    }
    /**
     * Holds no static state, so there is nothing to clear.
     */
    public static void staticSuperCleaningRoutine() {
    }
    /**
     * Repeats the static initializer's registration.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("galaxy.g");
    }
}
