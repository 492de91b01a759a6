package unnamed;

import org.junit.Test;

/** Exit chosen on a sub-form ends the game like Exit on the game screen. */
public class FormExitTest {
  @Test
  public void exitOnAFormEndsTheGame() {
    Phone.startGame();
    Phone.command("Spinning time");
    Phone.waitFor(SettingForm.class);
    Phone.command("Exit");
    Phone.until(() -> !Phone.gameRunning(), "game loop ended");
    Phone.until(Phone::ended, "MIDlet ended");
  }
}
