/*
 * A Scene holding one piece of text, loaded from a data stream, taken from a random entry of a
 * resource file, or left empty. render fills the middle half of the screen with red and draws the
 * text in a ScrollingText view built on first use. handleKey scrolls that view with UP and DOWN
 * and marks the card finished on FIRE, which isDone then reports. reset drops the view so the next
 * render lays the text out again.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Generic scrolling text content packet.
 */
public final class TextCard extends Scene {
    public String text;

    private static Random random = new Random();

    private int state = 0;

    public TextCard() {
        text = "";
    }

    /**
     * Reads the same single UTF string that writeTo writes, so the two must stay in step.
     */
    public TextCard(
      final DataInputStream in) throws Exception {
        text = in.readUTF();
    }

    public final void writeTo(
           final DataOutputStream out) throws Exception {
        out.writeUTF(text);
    }


    private ScrollingText view = null;
    private Object lock = new Object();

    public final void reset() {
        super.reset();
        view = null;
    }

    public final void render(final Graphics canvas) throws Exception {
        canvas.setColor(0xff0000);
        canvas.fillRect(
          0,
          AppContext.screenHeight / 4,
          AppContext.screenWidth,
          AppContext.screenHeight / 2);

        synchronized (lock) {
            if (view == null) {
              // Inset 2 pixels inside the red band on every side: a 128 by 160 screen gives a view
              // at (2, 42) sized 124 by 76.
              view =
                new ScrollingText(
                  2,
                  2 + AppContext.screenHeight / 4,
                  AppContext.screenWidth - 4,
                  AppContext.screenHeight / 2 - 4,
                  text);
            }
    
            view.paint(canvas);
        }
    }

    public final void handleKey(final int key) throws Exception {
        switch (key) {
          case Canvas.UP:
            synchronized (lock) {
            // Until the first render there is no view, and the key does nothing.
            if (view != null) {
              view.scrollUp();
            }
            }
            break;
          case Canvas.DOWN:
            synchronized (lock) {
            if (view != null) {
              view.scrollDown();
            }
            }
            break;
          case Canvas.FIRE:
            update();
          default:
        }
    }

    public final void update() throws Exception {
        state = 1;
    }

    public final boolean isDone() throws Exception {
        if (state == 1) {
          return true;
        }

        return false;
    }

    /**
     * The resource holds an int count followed by that many UTF strings; a random index below
     * count is chosen, and strings are read up to it. With count 5 and a random value of 13, index
     * 3 is chosen, four strings are read and the last one is kept.
     */
    public TextCard(final String fileName) throws Exception {
        System.out.println("getRandomInstance " + fileName);

        final InputStream stream = getClass().getResourceAsStream(fileName);
        final DataInputStream datum = new DataInputStream(stream);
        final int count = datum.readInt();
        final int searchIndex = Math.abs(random.nextInt()) % count;

        for (int i = 0; i <= searchIndex; i++) {
            text = datum.readUTF();
        }

        datum.close();
    }


    public final String getText() {
        return text;
    }
}
