package app.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays a single page of content as a full-screen canvas with a
 * selectable option list.
 */
public class PreviewCanvas extends Canvas implements Runnable, CommandListener {
  /** Set once an auto-exit canvas has been started; later ones are ignored. */
  private static boolean started = false;

  /** Current lifecycle phase of this canvas instance. */
  private byte state = 0;

  /** Index of the item to fetch, passed in at creation. */
  private int itemIndex;

  /** When true, the softkey commands are not added. */
  private boolean loading;

  /** How many fetch attempts remain. */
  private int remaining;

  /** True if the application is closed when no new page is available. */
  private boolean autoExit;

  /** Last page ID accepted; prevents re-trigger when the page has not changed. */
  private int lastId;

  /** Content data for the page currently displayed. */
  private PageData current;

  /** Image decoded from the current page's raw buffer. */
  private Image image;

  /** "Menu" softkey command, shown while no option is highlighted. */
  private Command menuCommand = new Command("Menu", Command.SCREEN, 1);

  /** "Select" softkey command, shown while the option list is open. */
  private Command selectCommand = new Command("Select", Command.SCREEN, 1);

  /** Number of options on the current page; the row after them is "Skip". */
  private byte optionCount;

  /** Highlighted row index; -1 means no selection mode is active. */
  private int selected = -1;

  /** Shows an empty canvas and returns its height. */
  public static int measureHeight() {
    Canvas canvas = new PreviewCanvas();
    AppHub.show(canvas);
    return canvas.getHeight();
  }

  /** Returns the width of an empty canvas. */
  public static int measureWidth() {
    return new PreviewCanvas().getWidth();
  }

  /**
   * Creates a canvas and either runs it in-line and waits until it is done,
   * or starts it on a background thread (auto-exit mode).
   */
  public static void show(int itemIndex, int remaining, boolean autoExit) {
    if (autoExit) {
      // Only the first auto-exit request is honoured; started is never cleared, so later auto-exit
      // calls return at once.
      if (started) return;
      started = true;
    }

    PreviewCanvas canvas = new PreviewCanvas(itemIndex, remaining, autoExit);
    if (autoExit) {
      startThread(canvas);
      return;
    }

    canvas.run();
    // Blocks the caller until run() reaches phase 3 and notifies. The phase is checked again under
    // the lock, so a notify between the loop's check and wait() is not lost; the loop re-checks it
    // because wait() can also return early on an interrupt.
    while (canvas.state != 3) {
      try {
        synchronized (canvas) {
          if (canvas.state != 3) canvas.wait();
        }
      } catch (Exception interruptError) {
        // Non-fatal: spurious or forced interrupt, ignore and keep waiting.
      }
    }
  }

  /** Runs the canvas on a new thread. */
  private static void startThread(PreviewCanvas canvas) {
    new Thread(canvas).start();
  }

  /** Prevents construction outside the factory methods. */
  private PreviewCanvas() {}

  /** Creates a canvas bound to the given page index and navigation parameters. */
  public PreviewCanvas(int itemIndex, int remaining, boolean autoExit) {
    this.itemIndex = itemIndex;
    this.remaining = remaining;
    this.autoExit = autoExit;
    setCommandListener(this);
  }

  /**
   * Fetches a page, trying up to `remaining` times, and shows it if it differs
   * from the last one; otherwise finishes or closes the application.
   */
  public void run() {
    Fetcher fetcher = AppHub.fetcher;

    // Only phase 0 (first show) and phase 1 (re-fetch after "Skip") fetch a page. A finished
    // canvas (phase 3) does nothing.
    if (state != 0 && state != 1) {
      return;
    }

    loading = AppHub.isLoading(this);
    current = null;
    image = null;

    // Every attempt uses up one of remaining, including a successful one. With remaining 3, where
    // the first two fetches return null and the third succeeds, remaining ends at 0. With
    // remaining 0 nothing is fetched and the canvas finishes.
    while (null == current && remaining > 0) {
      current = fetcher.fetchPage(itemIndex);
      remaining -= 1;
      if (current != null) {
        image = Image.createImage(
          current.imageData,
          current.offset,
          current.length
        );
      }
    }

    // A page whose id equals lastId counts as no page at all. Because lastId starts at 0, a first
    // page with id 0 is also treated as a repeat.
    if (current == null || current.id == lastId) {
      if (autoExit) {
        AppHub.midlet.notifyDestroyed();
        return;
      }
      // Only a re-fetch after "Skip" calls restore; on a first show the canvas was never
      // displayed.
      if (state == 1) AppHub.restore();
      state = 3;
      synchronized (this) {
        notify();
      }
      return;
    }

    // lastId is set only on the first show, so pages fetched after "Skip" are always compared with
    // that first page's id.
    if (state == 0) lastId = current.id;

    optionCount = (byte) current.options.length;

    if (!loading) addCommand(menuCommand);

    // After "Skip" the canvas is already on screen, so only the first show displays it.
    if (state == 0) AppHub.show(this);

    repaint();
    fetcher.load(current);
  }

  /** Draws the decoded image centered, then overlays the option list if active. */
  public void paint(Graphics graphics) {
    if (image == null) {
      return;
    }

    int width = getWidth();
    int height = getHeight();

    graphics.setGrayScale(0);
    graphics.fillRect(0, 0, width, height);
    graphics.drawImage(image, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

    if (selected <= -1) return;

    // Row height is the font height plus 3 px of padding.
    int rowHeight =
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 3;

    // Reserve space for one extra row for the "Skip" option.
    int panelHeight = (optionCount + 1) * rowHeight + 1;
    // With 2 options and a 14 px font, a row is 17 px and the panel is (2 + 1) * 17 + 1 = 52 px
    // high, sitting 1 px above the bottom edge.
    int yPosition = height - panelHeight - 1;

    int[] options = current.options;

    graphics.setColor(0xffffff);
    graphics.fillRect(0, yPosition, width, panelHeight);
    graphics.setColor(0x8aa6ff);
    graphics.drawLine(0, yPosition, width, yPosition);
    yPosition += 1;

    int realOptionCount = current.options.length;

    // Runs optionCount + 1 rows; the row at index optionCount is "Skip".
    for (int row = 0; row <= optionCount; row++) {
      String label;
      if (row < realOptionCount) {
        label = AppHub.fetcher.labelOf(options[row]);
      } else {
        label = "Skip";
      }

      graphics.setColor(row == selected ? 0x204e9d : 0xffffff);
      graphics.fillRect(0, yPosition, width, rowHeight);
      yPosition += rowHeight;

      graphics.setColor(row == selected ? 0xffffff : 0x8aa6ff);

      // yPosition has already moved to the row's bottom edge, so the text sits inside the row. The
      // numbers 1 to n + 1 match the digit keys.
      graphics.drawString(
        String.valueOf(row + 1),
        4,
        yPosition,
        Graphics.BOTTOM | Graphics.LEFT
      );

      graphics.drawString(
        label,
        4 + rowHeight,
        yPosition,
        Graphics.BOTTOM | Graphics.LEFT
      );
    }
  }

  /** Wires every softkey/navigation command to the central key handler. */
  public void commandAction(Command cmd, Displayable displayable) {
    // Every command behaves like the select key (-5).
    keyPressed(-5);
  }

  /** Maps physical keys (digits and navigation arrows) to selection actions. */
  public void keyPressed(int keyCode) {
    int id = -2;

    // The digit keys map to row = code - KEY_NUM1, so '1' gives 0, '9' gives 8 and '0' gives -1.
    for (int candidate = Canvas.KEY_NUM0; candidate <= Canvas.KEY_NUM9; candidate++) {
      if (keyCode == candidate) {
        id = candidate - Canvas.KEY_NUM1;
      }
    }

    if (id == -1) {
      // '0' selects the tenth row (index 9).
      id = 9;
    }

    // Non-digit keys become -3 (up), -4 (down) or -5 (select). Up/left or down/right game actions,
    // the fire action, and the raw codes -1/-3, -2/-4 and -5 are all accepted.
    if (id < 0) {
      if (
        keyCode == getKeyCode(Canvas.UP) ||
        keyCode == getKeyCode(Canvas.LEFT)
      ) {
        id = -3;
      } else if (
        keyCode == getKeyCode(Canvas.DOWN) ||
        keyCode == getKeyCode(Canvas.RIGHT)
      ) {
        id = -4;
      } else if (
        keyCode == getKeyCode(Canvas.FIRE) ||
        keyCode == -5
      ) {
        id = -5;
      } else if (
        keyCode == -1 ||
        keyCode == -3
      ) {
        id = -3;
      } else if (
        keyCode == -2 ||
        keyCode == -4
      ) {
        id = -4;
      }
    }

    // The first key press of any kind only opens the list with row 0 highlighted; its own action
    // is dropped.
    if (selected == -1) {
      selected = 0;
      if (!loading) {
        removeCommand(menuCommand);
        addCommand(selectCommand);
      }
    } else {
      // A digit for an existing row selects that row and acts as select at once. A digit past the
      // "Skip" row has no effect.
      if (id >= 0 && id <= optionCount) {
        selected = id;
        id = -5;
      }

      if (id == -3) {
        if (selected > 0) selected -= 1;
      } else if (id == -4) {
        if (selected < optionCount) selected += 1;
      } else if (id == -5) {
        if (!loading) removeCommand(selectCommand);
        if (!loading) addCommand(menuCommand);

        if (selected == optionCount) {
          // "Skip" row: fetch another page on a new thread.
          state = 1;
          // Phase 1 makes run() fetch again without showing the canvas again or updating lastId.
          startThread(this);
        } else {
          if (selected < current.options.length && selected >= 0) {
            int slot = current.options[selected];
            selected = -1;
            AppHub.fetcher.choose(itemIndex, current, slot);
          }
        }

        selected = -1;
      }
    }

    repaint();
  }
}
