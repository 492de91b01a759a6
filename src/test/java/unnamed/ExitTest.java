package unnamed;

import org.junit.Test;

/** J10: Exit ends the game loop and, with no page server set, the MIDlet. */
public class ExitTest {
  @Test
  public void exitEndsTheMidlet() {
    Phone.startGame();
    Phone.command("Exit");
    Phone.until(Phone::ended, "MIDlet ended");
    Phone.until(() -> !Phone.gameRunning(), "game loop ended");
  }
}
