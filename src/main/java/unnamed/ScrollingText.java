package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollingText extends Region {
    public Font font;
    private final int lineHeight, textOffset;
    private int scrollIndex;
    private boolean follow;
    private Vector lines;
    private char colorCode;
    
    // for layout
    private int tokenStart, tokenEnd;

    public ScrollingText(final int left, 
            final int top, 
            final int width, 
            final int height,
            final String markedUpText) throws Exception {
        super();
        font = Font.getDefaultFont();
        lineHeight = font.getHeight();
        // Always 0 here, since lineHeight comes from the same font's height.
        textOffset = (lineHeight - font.getHeight()) / 2;
        scrollIndex = 0;
        follow = true;
        lines = new Vector(35);
        colorCode = (char)-2;
        tokenStart = tokenEnd = 0;
        
        super.left = left;
        super.top = top;
        super.width = width;
        super.height = height;
        
        setText(markedUpText);
    }
    
    public final synchronized void setText(final String markedUpText) 
            throws Exception {
        layout(markedUpText);
        updateScroll();
    }
    
    /**
     * Adds a new line to the end of the 'lines' member variable, to be used
     * for text layout and rendering.
     */
    private void startLine() {
        StringBuffer newLine = new StringBuffer();

        // Starting each line with the current marker lets paint draw any line first without having
        // seen the markers above it.
        newLine.append(colorCode);
        lines.addElement(newLine);
        
        // keep at most 35 lines
        if (lines.size() > 35) {
            lines.removeElementAt(0);
        }
    }
    
    private void layout(final String markedUpText) {
        colorCode = (char)-2;
        startLine();

        int layoutX;
        boolean newlineHit, furtherTokens;
        String token;

        // Lines start 3 pixels in from the left edge, and fits and takeWords stop 3 pixels short
        // of the right edge.
        layoutX = 3 + super.left;
        furtherTokens = true;
        tokenEnd = tokenStart = 0;
        while (furtherTokens == true) {
            switch (nextToken(markedUpText)) {
            case 0:
                newlineHit = false;
                break;
            case 1:
                newlineHit = true;
                break;
            default:
                furtherTokens = false;
                // continue re-tests the loop condition, which is now false, so layout ends.
                continue;
            }
            token = markedUpText.substring(tokenStart, tokenEnd);

            if (newlineHit == true) {
                layoutX = 3 + super.left;
                startLine();
            }
            
            /* Prefix a space unless the word starts the line. */
            final String word = 
                (layoutX == 3 + super.left) 
                ? token 
                : " " + token;

            if (fits(word, layoutX) == true) {
                /*
                 * Append the word to the current line.
                 */
                layoutX = measureAndAppend(word, 
                        layoutX, 
                        (StringBuffer)lines.lastElement());
                // Only consumed words move tokenStart on; a retried word is found again by the
                // next nextToken call.
                tokenStart = tokenEnd;
            } else {
                /*
                 * Word doesn't fit. If it already starts the line, it
                 * has to be broken up, otherwise this would loop endlessly.
                 */
                if (layoutX == 3 + super.left) {
                    /*
                     * Stuff characters until there's no more room, then
                     * start another line.
                     */
                    tokenEnd = takeWords(tokenStart, 
                            markedUpText, 
                            (StringBuffer)lines.lastElement());
                    layoutX = 3 + super.left;
                    startLine();
                    // The unplaced rest of the word, from tokenEnd on, is read as the next token
                    // and continues on the new line.
                    tokenStart = tokenEnd;
                } else {
                    /* Start a new line, then retry the word on it. */
                    layoutX = 3 + super.left;
                    // tokenStart still points at the word, so the next pass finds it again with no
                    // newline flag and places it at the line start.
                    startLine();
                }
            }
        }
    }
    
    /**
     * @return 2 if no further token exists, 1 if a line break precedes
     * the next token, otherwise 0
     */
    private int nextToken(final String text) {
        int scratch;
        boolean newlineHit;

        // Example: with tokenStart 1 in "a\nb", the scan skips the line break, sets the token to
        // "b" at 2 to 3, and returns 1.
        scratch = tokenStart;
        newlineHit = false;
        try {
            while (text.charAt(scratch) == ' '
                    || text.charAt(scratch) == '\n'
                    || text.charAt(scratch) == '\t'
                    || text.charAt(scratch) == '\r') {
                if (text.charAt(scratch) == '\n'
                        || text.charAt(scratch) == '\r') {
                    newlineHit = true;
                }
                scratch++;
            }
        } catch (Exception e) {
            // Running off the end while skipping whitespace means no token is left.
            return 2;
        }
        tokenStart = scratch;
        try {
            while (text.charAt(scratch) != ' '
                    && text.charAt(scratch) != '\n'
                    && text.charAt(scratch) != '\t'
                    && text.charAt(scratch) != '\r') {
                scratch++;
            }
        } catch (Exception e) {
            // A token that reaches the end of the text ends at its length.
            scratch = text.length();
        }
        tokenEnd = scratch;

        return (newlineHit == true) ? 1 : 0;
    }

    /**
     * @return the x coordinate following the last character 
     */
    private int measureAndAppend(
            final String text, 
            final int layoutX, 
            final StringBuffer layoutBuffer) {
        char scratch;
        int measuredX;
        
        measuredX = layoutX;
        for (int i = 0; i < text.length(); i++) {
            scratch = text.charAt(i);
            measuredX = advanceChar(scratch, measuredX, false, 0, null);
            if (layoutBuffer != null) {
                layoutBuffer.append(scratch);
            }
        }
        
        return measuredX;
    }

    /**
     * @return true if the word fits
     */
    private boolean fits(final String word, final int layoutX) {
       // The strict test leaves the right 3-pixel margin free: with left 2 and width 124, the word
       // must end before x 123.
       if (measureAndAppend(word, layoutX, null) 
               < (super.left + width - 3)) {
            return true;
        }

        return false;
    }
    
    /**
     * Copies characters from offset while each one still ends left of the right margin, and
     * returns the index of the first one that did not fit, which layout uses as the new token end.
     */
    private int takeWords(final int offset, 
            final String text, 
            final StringBuffer line) {
        char scratch;
        int measuredWidth, i;
        
        i = offset;
        measuredWidth = 3 + super.left;
        
        while (i < text.length()
                && measuredWidth < (width - 3 + super.left)) {
            scratch = text.charAt(i);
            measuredWidth = advanceChar(scratch, measuredWidth, false, 0, null);
            
            if (measuredWidth < (width - 3 + super.left)) {
                if (line != null)
                    line.append(scratch);
                i++;
            }
        }
        
        return i;
    }
    
    private void drawLine(final StringBuffer line, 
            final int y, 
            final Graphics canvas) {
        int x;
        
        x = 3 + super.left;
        for (int i = 0; i < line.length(); i++) {
            x = 
                advanceChar(line.charAt(i), x, true, y, canvas);
        }
    }

    private int advanceChar(final char scratch, 
            final int measuredWidth, 
            final boolean display, 
            final int y,
            final Graphics canvas) {
        // Markers set colorCode even while measuring, so layout knows which color is open when it
        // starts a new line.
        if (scratch == '\uffff') {
            // switch to highlight color
            colorCode = (char)-1;

            if (canvas != null) {
                canvas.setColor(0x0000ff);
            }

            return measuredWidth;
        }

        if (scratch == '\ufffe') {
            // switch back to black
            colorCode = (char)-2;

            if (canvas != null) {
                canvas.setColor(0);
            }

            return measuredWidth;
        }

        if (display)
            canvas.drawChar(scratch, 
                    measuredWidth,
                    (y + textOffset), 
                    Graphics.TOP | Graphics.LEFT);

        return measuredWidth + font.charWidth(scratch);
    }

    private synchronized void updateScroll() {
        if (follow == true) {
            // Keeps the last full window visible: with height 50 and lineHeight 12, four rows fit,
            // so 10 lines give index 6.
            scrollIndex = lines.size() - ((height - 2) / lineHeight);
            if (scrollIndex < 0) {
                scrollIndex = 0;
            }
        }        
    }
    
    private synchronized void scrollToEnd() {
        follow = true;
        updateScroll();
    }
    
    public final synchronized void scrollUp() {
        // Any manual scroll stops following new text until scrollDown passes the last full window.
        follow = false;
        scrollIndex--;
        if (scrollIndex < 0) {
            scrollIndex = 0;
        }
    }
    
    public final synchronized void scrollDown() {
        follow = false;
        scrollIndex++;
        // Past the end it snaps back to the last window and resumes following.
        if (scrollIndex > lines.size() - ((height - 2) / lineHeight)) {
            scrollToEnd();
        }
    }
    
    public final synchronized void paint(final Graphics canvas) {
        super.paint(canvas); // border

        // fill background
        canvas.setColor(0xffffff);
        canvas.fillRect(super.left, super.top, width, height);
        canvas.setFont(font);
        int y = top + 2;
        int i = scrollIndex;
        canvas.setColor(0);
        // Stops at the first line whose bottom would reach the lower edge, or when the lines run
        // out.
        while (y + font.getHeight() < height + top
                && i < lines.size()) {
            drawLine((StringBuffer)lines.elementAt(i), 
                    y,
                    canvas);
            y += lineHeight;
            i++;
        }
    }
}
