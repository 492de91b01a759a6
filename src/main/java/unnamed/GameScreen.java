package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas UI component for running the game: a color-cycling spin phase
 * followed by a question scene, with commands that open the sub-forms.
 **/
public final class GameScreen extends Canvas {
  /** Label for the next, view answer command. */
  private final Command goCommand =
    new Command(
      ResourceStrings.goLabel[AppContext.contentType],
      Command.OK,
      1
    );

  /** Opens the spinning-time settings form. */
  private final Command spinningTimeCommand =
    new Command(ResourceStrings.spinningTimeLabel[AppContext.contentType], Command.SCREEN, 2);

  /** Opens the selection list. */
  private final Command selectListsCommand =
    new Command(ResourceStrings.selectLabel[AppContext.contentType], Command.SCREEN, 3);

  /** Opens the user's questions. */
  private final Command myQuestionsCommand =
    new Command(ResourceStrings.myQuestionsLabel[AppContext.contentType], Command.SCREEN, 4);

  /** Opens the user's assignments. */
  private final Command myAssignmentsCommand =
    new Command(ResourceStrings.myAssignmentsLabel[AppContext.contentType], Command.SCREEN, 5);

  /** Opens the sound form. */
  private final Command soundCommand =
    new Command(ResourceStrings.soundLabel[AppContext.contentType], Command.SCREEN, 6);

  /** User context-sensitive help for getting started. */
  private final Command helpCommand =
    new Command(ResourceStrings.helpLabel[AppContext.contentType], Command.SCREEN, 7);

  /** Exit command. */
  private final Command exitCommand =
    new Command(
      ResourceStrings.exitLabel[AppContext.contentType],
      Command.EXIT,
      8
    );

  /** The back buffer. */
  private Image buffer;

  /** GameRunner to notify of command events. */
  private GameRunner owner;

  /** 0 = idle, 1 = spinning, 3 = scene shown. */
  public int playState = 0;

  /** Color cycle behavior. */
  public ColorCycle palette = new ColorCycle();

  /** Color speed. */
  private int colorStep = 6;

  /**
   * Used to store last key pressed. The value of 9999 indicates no key
   * pressed
   */
  private volatile int pendingKey = 9999;

  /** Time the current spin started. */
  private long lastStartTime = 0;

  /** Update with active Scene. */
  public Scene currentScene = null;

  /**
   * Constructs a game screen with given input.
   *
   * @param owner
   *            GameRunner object to notify of Canvas event.
   * @throws Exception
   */
  public GameScreen(GameRunner owner) throws Exception {
    this.owner = owner;
    // The buffer is sized once from the screen size at construction.
    buffer = Image.createImage(AppContext.screenWidth, AppContext.screenHeight);
    // The first frame is composed before the canvas is shown, so the first paint has content.
    renderFrame();
    AppContext.showScreen(this);

    // Enable UI commands.
    addCommand(goCommand);
    addCommand(spinningTimeCommand);
    addCommand(selectListsCommand);
    addCommand(myQuestionsCommand);
    addCommand(myAssignmentsCommand);
    addCommand(soundCommand);
    addCommand(helpCommand);
    addCommand(exitCommand);
    setCommandListener(owner);

    // Both players take their volume from the same setting.
    AppContext.setVolume(AppContext.spinPlayer, AppContext.settings.volume);
    AppContext.setVolume(AppContext.gongPlayer, AppContext.settings.volume);
    // The gong and a 1000 ms vibration mark the start of the game.
    AppContext.startPlayer(AppContext.gongPlayer);
    owner.getDisplay().vibrate(1000);
  }

  /** Draws the current state of the game display onto the backing buffer. */
  private void renderFrame() throws Exception {
    // Update display.
    synchronized (buffer) {
      // Erase frame.
      Graphics g = buffer.getGraphics();
      g.setColor(0);
      g.fillRect(0, 0, AppContext.screenWidth, AppContext.screenHeight);

      // Compose vertically for portrait screens.
      if (AppContext.screenHeight > AppContext.screenWidth) {
        drawUpArrow(g);
      } else {
        // Compose horizontally for other screens.
        drawLeftArrow(g);
      }

      // Try to render scene.
      if (playState == 3) {
        // A failing scene is only printed, so one bad question does not end the main loop.
        try {
          currentScene.render(g);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // Advance the color cycle; faster while spinning.
    palette = palette.advance(paletteStep());
  }

  /** Returns the color cycle step: 90 while spinning, 15 otherwise. */
  private int paletteStep() {
    // The colour cycle moves 90 steps per frame while spinning and 15 otherwise.
    if (playState == 1) {
      return 90;
    }
    return 15;
  }

  /** Fills the buffer with a widening color-cycled triangle above a fixed-width band. */
  private void drawUpArrow(Graphics g) throws Exception {
    ColorCycle palette = this.palette.advance(0);

    // Top half widens line by line.
    for (int i = 0; i < AppContext.screenHeight / 2; i++) {
      palette = palette.advance(colorStep);
      g.setColor(palette.toRgb());
      // The half-width grows linearly to half the screen. On 240x320 at i = 80: 120 * 80 / 160 =
      // 60, so the line spans 60 px either side of centre. Multiplying before dividing keeps the
      // integer result accurate.
      int d = (AppContext.screenWidth / 2) * i / (AppContext.screenHeight / 2);
      g.drawLine(
        (AppContext.screenWidth / 2) - d,
        i,
        (AppContext.screenWidth / 2) + d,
        i
      );
    }

    // Bottom half keeps a fixed width.
    for (int i = AppContext.screenHeight / 2; i < AppContext.screenHeight; i++) {
      palette = palette.advance(colorStep);
      g.setColor(palette.toRgb());
      // A quarter-width on each side gives a band half the screen wide.
      int d = (AppContext.screenWidth / 4);
      g.drawLine(
        (AppContext.screenWidth / 2) - d,
        i,
        (AppContext.screenWidth / 2) + d,
        i
      );
    }
  }

  /** Fills the buffer with a widening color-cycled triangle left of a fixed-height band. */
  private void drawLeftArrow(Graphics g) throws Exception {
    ColorCycle palette = this.palette.advance(0);

    // Left half widens column by column.
    for (int i = 0; i < AppContext.screenWidth / 2; i++) {
      palette = palette.advance(colorStep);
      g.setColor(palette.toRgb());
      // Same ramp turned sideways. On 320x240 at i = 80: 120 * 80 / 160 = 60 px above and below
      // the centre.
      int d = (AppContext.screenHeight / 2) * i / (AppContext.screenWidth / 2);
      g.drawLine(
        i,
        (AppContext.screenHeight / 2) - d,
        i,
        (AppContext.screenHeight / 2) + d
      );
    }

    // Right half keeps a fixed height.
    for (int i = AppContext.screenWidth / 2; i < AppContext.screenWidth; i++) {
      palette = palette.advance(colorStep);
      g.setColor(palette.toRgb());
      int d = (AppContext.screenHeight / 4);
      g.drawLine(
        i,
        (AppContext.screenHeight / 2) - d,
        i,
        (AppContext.screenHeight / 2) + d
      );
    }
  }

  /** Called whenever user presses a key. */
  public final void keyPressed(int keyCode) {
    // Only the latest key is kept; earlier presses between loop passes are lost.
    pendingKey = keyCode;
  }

  /** Repeats are handled the same as regular presses. */
  public final void keyRepeated(int keyCode) {
    pendingKey = keyCode;
  }

  /** Safely retrieves the standard game action for a raw key code. */
  private int getGameActionOf(int keyCode) {
    int gameAction = 0;
    try {
      gameAction = getGameAction(keyCode);
    } catch (Exception ignore) {
      // Invalid key codes count as no action.
    }

    return gameAction;
  }

  /** Consumes and returns the pending key press, or the sentinel value if none. */
  private int takePendingKey() {
    // 9999 means no key. It still goes to getGameActionOf, which turns an exception from
    // getGameAction into 0.
    if (pendingKey == 9999) {
      return 9999;
    }
    int key = pendingKey;
    pendingKey = 9999;
    return key;
  }

  /** Stops the spin sound and advances game state from spinning to question. */
  private void stopSpin() throws Exception {
    System.out.println("player stop");
    AppContext.stopPlayer(AppContext.spinPlayer);
    owner.getDisplay().vibrate(500);
    AppContext.startPlayer(AppContext.gongPlayer);

    // Ready to show question.
    currentScene = QuestionPicker.pickNext();
    // The scene is assigned before the phase changes, so renderFrame never renders phase 3 without
    // the new scene.
    playState = 3;
    repaint();
  }

  /** Starts the spin sound and transitions from gong to spinning state. */
  private void startSpin() {
    System.out.println("player start");
    AppContext.stopPlayer(AppContext.gongPlayer);
    AppContext.startPlayer(AppContext.spinPlayer);

    // Wait for Spin completion.
    playState = 1;
    // The spin's time limit counts from here.
    lastStartTime = System.currentTimeMillis();
  }

  /** Advances the game through its state machine in response to the go command. */
  private void advance() throws Exception {
    // Phases run 0 to 1 (spin), 1 to 3 (question), and back from 3 to 1 once the scene is done.
    // Phase 2 is never set.
    switch (playState) {
      case 0:
        // User pressed go.
        startSpin();
        break;
      case 1:
        // User pressed go.
        stopSpin();
        break;
      case 2:
        // Should never happen.
        Asserts.check(false, "Internal Error 200704151803");
        break;
      case 3:
        // User views answer or skips this question.
        System.out.println("1");
        currentScene.update();
        System.out.println("2");

        // Return from this state when user has seen the answer.
        if (currentScene.isDone()) {
          startSpin();
        }
        break;
    }

    repaint();
  }

  /** Main UI processing loop. */
  public final void runLoop() throws Exception {
    // Loop until someone calls it quits.
    while (true) {
      // Prevent over-painting.
      Thread.sleep(50);

      // Update and render display.
      renderFrame();
      repaint();

      // Process user actions.
      Command c = owner.takeCommand();

      // Stop the spin once its time is up.
      if (playState == 1) {
        // The spin stops by itself after settings.spinningTime seconds; 5 gives 5000 ms.
        if (
          System.currentTimeMillis() > lastStartTime + 1000 * AppContext.settings.spinningTime
        ) {
          stopSpin();
        }
      }

      if (c == goCommand) {
        advance();
      }

      // Display help screen for users.
      if (c == helpCommand) {
        System.out.println("help");
        AppContext.showError(ResourceStrings.helpText[AppContext.contentType]);
      }

      // Exit and stop are checked before the sub-forms and end the loop at once.
      if (AppContext.state.count == 0 || c == exitCommand) {
        break;
      } else if (c == selectListsCommand) {
        // List command keys.
        ListSelectionForm listForm = new ListSelectionForm(owner);

        // Don't continue if user chooses "Back".
        if (!listForm.awaitSelection()) {
          // Any sub-form returning false or 0 ends this loop as well. Otherwise the game screen is
          // shown again.
          break;
        }
        AppContext.showScreen(this);
      }

      // Edit the user's questions.
      if (c == myQuestionsCommand) {
        GameCanvas gameCanvas =
          new GameCanvas(owner, new QuestionSource());

        // Don't continue if user chooses "Back".
        if (gameCanvas.runLoop() == 0) {
          break;
        }
        AppContext.showScreen(this);
      }

      // Edit the user's assignments.
      if (c == myAssignmentsCommand) {
        GameCanvas gameCanvas =
          new GameCanvas(owner, new AssignmentSource());

        // Don't continue if user chooses "Back".
        if (gameCanvas.runLoop() == 0) {
          break;
        }
        AppContext.showScreen(this);
      }

      // Open the spinning-time settings.
      if (c == spinningTimeCommand) {
        SettingForm s = new SettingForm(owner);
        // Don't continue if user chooses "Back".
        if (s.awaitInput() == 0) {
          break;
        }
        AppContext.showScreen(this);
      }

      // Open the sound form.
      if (c == soundCommand) {
        CountForm s = new CountForm(owner);
        // Don't continue if user chooses "Back".
        if (s.awaitInput() == 0) {
          break;
        }
        AppContext.showScreen(this);
      }

      // Convert input to abstract game action.
      int gameAction = getGameActionOf(takePendingKey());

      // Fire advances the game like the go command.
      if (gameAction == Canvas.FIRE) {
        advance();
      }

      // Let Scene act on this gesture.
      if (gameAction != Canvas.FIRE && playState == 3) {
        // Other keys reach the scene only while a question is shown.
        currentScene.handleKey(gameAction);
      }
    } // end loop
  }

  /** Paints (draws) the contents of the buffered image. */
  public final void paint(Graphics g) {
    // Locking the buffer keeps paint from drawing a frame renderFrame is still composing.
    synchronized (buffer) {
      g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
  }
}
