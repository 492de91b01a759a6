/*
 * Drives pause, start and destroy through the emulator's MIDletAccess, as the platform would, and
 * expects AppContext.state.count to read 3, then 1, then 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** J11: the platform pauses, resumes and destroys the MIDlet; destroy ends an open form too. */
public class LifecycleTest {
  @Test
  public void pauseResumeAndDestroy() throws Exception {
    Phone.startGame();
    MIDletAccess platform = MIDletBridge.getMIDletAccess();
    platform.pauseApp();
    assertEquals(3, AppContext.state.count);
    platform.startApp();
    assertEquals(1, AppContext.state.count);
    // A setting form is left open so that destroy has to end it along with the game loop.
    Phone.command("Spinning time");
    Phone.waitFor(SettingForm.class);
    platform.destroyApp(true);
    assertEquals(0, AppContext.state.count);
    Phone.until(() -> !Phone.gameRunning(), "game loop and form ended");
    Phone.until(Phone::ended, "MIDlet ended");
  }
}
