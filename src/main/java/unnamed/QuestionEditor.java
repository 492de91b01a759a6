package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** Form for editing a question's prompt and answer. */
public final class QuestionEditor extends Form implements Session2 {
  /** Label for the OK command. */
  private final Command okCommand =
    new Command(ResourceStrings.okLabel[AppContext.contentType], Command.OK, 1);

  /** Label for the cancel command. */
  private final Command cancelCommand =
    new Command(
      ResourceStrings.cancelLabel[AppContext.contentType],
      Command.CANCEL,
      2
    );

  /** Label for the exit command. */
  private final Command exitCommand =
    new Command(
      ResourceStrings.exitLabel[AppContext.contentType],
      Command.EXIT,
      5
    );

  /** Runner that receives the command events. */
  private GameRunner owner;

  /** Use to enter prompt text. */
  private TextField promptField;

  /** Use to enter answer text. */
  private TextField answerField;

  /** Question being edited by user. */
  private Question question;

  /**
   * Constructs a form filled with the question's prompt and answer.
   *
   * @throws Exception
   *             on error.
   */
  public QuestionEditor(GameRunner owner, Question question)
    throws Exception {
    // A TextField constructed below throws IllegalArgumentException if the question's prompt or
    // answer is longer than 80 characters.
    super("Party Trivia");

    this.owner = owner;
    this.question = question;

    // Construct UI.
    promptField =
      new TextField(
        ResourceStrings.questionLabel[AppContext.contentType],
        question.getText(),
        80,
        TextField.ANY
      );
    answerField =
      new TextField(
        ResourceStrings.answerLabel[AppContext.contentType],
        question.answer,
        80,
        TextField.ANY
      );

    addCommand(okCommand);
    addCommand(cancelCommand);
    addCommand(exitCommand);
    // Commands go to the owner, which is why execute() polls owner.takeCommand() instead of
    // handling them here.
    setCommandListener(owner);
    append(promptField);
    append(answerField);
    AppContext.showScreen(this);
  }

  /**
   * Blocks until the user chooses OK (returns 1, storing the texts), cancel
   * (returns 2), or exit or the game is stopped (returns 0).
   */
  public final int execute() throws Exception {
    // Polls every 50 ms until one of the three outcomes.
    while (true) {
      // Impose throttle for smooth operation.
      Thread.sleep(50);

      // Check for command keys.
      Command c = owner.takeCommand();
      if (c == okCommand) {
        // Only OK writes the texts back. Cancel and exit leave the question unchanged.
        question.prompt = promptField.getString();
        question.answer = answerField.getString();
        return 1;
      } else if (c == cancelCommand) {
        return 2;
      } else if (AppContext.state.count == 0 || c == exitCommand) {
        break;
      }
    }

    return 0;
  }

  /** Returns the Question edited by user. */
  public final Scene editedItem() {
    return question;
  }
}
