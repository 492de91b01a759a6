package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A question/answer card: shows the prompt first, then the answer after the
 * user presses select.
 */
public final class Question extends Scene {
  /**
   * One generator is shared by every instance.
   */
  private static Random random = new Random();

  /** This Question's Prompt text. */
  public String prompt;

  /** Text to display when user presses select/go. */
  public String answer;

  /** The display. */
  private ScrollingText display = null;

  /**
   * Lock protecting display.
   */
  private Object lock = new Object();

  /** Creates an empty question. */
  public Question() {
    prompt = "";
    answer = "";
  }

  /** Reads question from formatted stream. */
  public Question(DataInputStream input) throws Exception {
    // Reads the prompt, then the answer, the same order save() writes them.
    prompt = input.readUTF();
    answer = input.readUTF();
  }

  /** Saves this Question as UTF strings to given output stream. */
  public final void save(DataOutputStream output) throws Exception {
    output.writeUTF(prompt);
    output.writeUTF(answer);
  }

  public final void reset() {
    // Dropping the display makes the next render rebuild it from the prompt.
    super.reset();
    display = null;
  }

  /** Paints the UI onto the given graphics object. */
  public final void render(Graphics g) throws Exception {
    // Fill the card area.
    g.setColor(0xff0000);
    g.fillRect(
      0,
      AppContext.screenHeight / 4,
      AppContext.screenWidth,
      AppContext.screenHeight / 2
    );

    synchronized (lock) {
      String text = prompt;

      // Display Answer once the user has pressed "go".
      if (state >= 1) {
        text = answer;
      }

      // Initialize display, if necessary.
      if (display == null) {
        // Until the first render the display is null. Until then scroll keys and update() do
        // nothing, and state does not advance.
        display =
          new ScrollingText(
            2,
            AppContext.screenHeight / 4 + 2,
            AppContext.screenWidth - 4,
            AppContext.screenHeight / 2 - 4,
            text
          );
      }

      // Display our prompt.
      display.paint(g);
    }
  }

  /** Called whenever user presses a key. */
  public final void handleKey(int gameAction) throws Exception {
    switch (gameAction) {
      // Handle scrolling text up and down.
      case Canvas.UP:
        synchronized (lock) {
          if (display != null) {
            display.scrollUp();
          }
        }
        break;

      case Canvas.DOWN:
        synchronized (lock) {
          if (display != null) {
            display.scrollDown();
          }
        }
        break;

      case Canvas.FIRE:
        update();
        break;
    }
  }

  /** Called when user presses go. */
  public final void update() throws Exception {
    synchronized (lock) {
      if (display != null) {
        System.out.println("state=" + state);
        // The first press sets state to 1 and shows the answer; the second sets it to 2, which
        // isDone() reports as done.
        state++;
        if (state == 1) {
          display.setText("\n" + answer);
        }
      }
    }
  }

  /**
   * Check for "done" state.
   *
   * @return true if done, false otherwise.
   
   * @throws Exception
   *             on error.
   */
  public final boolean isDone() throws Exception {
    // Done when user views answer.
    System.out.println("d state=" + state);
    // Done only from the second press on.
    if (state > 1) {
      return true;
    }
    return false;
  }

  /**
   * Reads the question picked for the given type from a resource file.
   */
  public Question(String resName, int type) throws Exception {
    System.out.println("getRandomInstance " + resName);
    InputStream input = getClass().getResourceAsStream(resName);
    DataInputStream data = new DataInputStream(input);
    int count = data.readInt();
    // A count of 0 makes the modulo throw ArithmeticException.
    int randomIdx = Math.abs(random.nextInt()) % count;
    int curIdx = AppContext.settings.pickIndex(type, randomIdx, count);
    // Pairs are read in sequence and only the last one is kept. For example, curIdx 2 reads three
    // pairs and keeps the third.
    for (int i = 0; i <= curIdx; i++) {
      prompt = data.readUTF();
      answer = data.readUTF();
    }
    data.close();
  }

  /** Returns the text of the question prompt without the answer. */
  public final String getText() {
    return prompt;
  }
}
