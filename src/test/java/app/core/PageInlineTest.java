package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppContext;
import unnamed.GameScreen;
import unnamed.Phone;

/** Pages shown by the app itself while the game runs. */
public class PageInlineTest {
  private static Pages server;
  private static GameScreen game;

  @BeforeClass
  public static void startGame() throws Exception {
    server = new Pages();
    game = Phone.startGame("--propertiesjad", server.jad());
  }

  /** J15: an in-line page returns when done; a Skip to no new page restores the app's screen. */
  @Test
  public void inlinePageReturnsAndRestoresTheAppScreen() throws Exception {
    PreviewCanvas.show(2, 1, false); // no page: returns at once, the game stays
    Phone.pause(200);
    assertEquals(game, Phone.current());

    server.add(5, "Visit", "http://localhost/five");
    server.add(5, "Visit", "http://localhost/five"); // the same page again counts as none
    Thread shown = new Thread(() -> PreviewCanvas.show(2, 3, false));
    shown.start();
    Phone.until(() -> Phone.labels(Phone.current()).contains("Menu"), "page");
    Phone.key('1');
    Phone.key('2'); // "Skip"
    shown.join(10000);
    assertFalse(shown.isAlive());
    Phone.until(() -> Phone.current() == game, "game screen back");
    assertEquals(3, server.requests.size());
  }

  /** J16: the measured size is that of an empty full-screen canvas. */
  @Test
  public void measuresAnEmptyCanvas() {
    assertEquals(AppContext.screenWidth, PreviewCanvas.measureWidth());
    assertEquals(AppContext.screenHeight, PreviewCanvas.measureHeight());
    AppHub.restore();
    Phone.until(() -> Phone.current() == game, "game screen back");
  }
}
