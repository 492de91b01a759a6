package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

import unnamed.Phone;

/** J13: the exit page is fetched and shown; Skip fetches another; no new page ends the MIDlet. */
public class ExitPageTest {
  @Test
  public void exitPageSkipsToTheNextPageThenEnds() throws Exception {
    Pages server = new Pages();
    server.add(1, "Visit", "http://localhost/one");
    server.add(2, "Visit", "http://localhost/two");
    Phone.startGame("--propertiesjad", server.jad());
    Phone.command("Exit");
    Phone.until(() -> Phone.current() instanceof PreviewCanvas && Phone.labels(Phone.current()).contains("Menu"), "exit page");
    PreviewCanvas page = (PreviewCanvas) Phone.current();
    assertEquals(Arrays.asList("item=4"), server.requests);
    Phone.key('5'); // the first key only opens the option list
    Phone.until(() -> Phone.labels(page).equals(Arrays.asList("Select")), "option list");
    Phone.key(Phone.DOWN);
    Phone.key(Phone.FIRE); // "Skip"
    Phone.until(() -> server.requests.size() == 2, "second page");
    Phone.pause(300);
    assertSame(page, Phone.current());
    Phone.key('2');
    Phone.key('2'); // "Skip" by its number
    Phone.until(Phone::ended, "MIDlet ended");
    assertEquals(Arrays.asList("item=4", "item=4", "item=4"), server.requests);
  }
}
