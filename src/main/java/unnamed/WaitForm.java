package unnamed;

import app.core.AppHub;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/** Form showing a progress gauge for a fixed time. */
public final class WaitForm extends Form {
  /** Exit command. */
  private final Command exitCommand =
    new Command(
      ResourceStrings.exitLabel[AppContext.contentType],
      Command.EXIT,
      2
    );

  /** Progress bar shown while waiting. */
  private ProgressGauge gauge;

  /** Constructs a waiting animation. */
  public WaitForm(String title, long durationMs) {
    super("Party Trivia");
    gauge = new ProgressGauge(title, durationMs);
    append(gauge);
    addCommand(exitCommand);
    AppHub.setDisplay(AppContext.display);
    AppContext.showScreen(this);
    setCommandListener(AppContext.runner);
  }

  /**
   * Returns 1 if the user chose exit or the game was stopped, else 0.
   *
   * @return 1 if cancelled, 0 otherwise.
   */
  private int checkCancelled() {
    int ret = 0;
    // The command is taken only once, after the full duration, so an exit chosen during the wait
    // takes effect only when the wait ends.
    Command c = AppContext.runner.takeCommand();
    // Setting the count to 0 also marks the whole game stopped, not just this form.
    if (c == exitCommand || AppContext.state.count == 0) {
      AppContext.state.count = 0;
      ret = 1;
    }
    return ret;
  }

  /**
   * Waits for the gauge's duration, then throws if the user cancelled.
   *
   * @throws Exception
   *             the cancelled exception.
   */
  public final void waitForCompletion() throws Exception {
    // Always waits the full duration before checking for a cancel.
    gauge.waitForDuration();
    if (checkCancelled() == 1) {
      throw new Exception("Program cancelled");
    }
  }
}
