/*
 * Swaps the emulator for a recorder, then runs a URL option from the exit page twice. The first
 * run checks the URL handed to the platform and the notice sent to the page server; the second,
 * with the platform failing, checks the error alert. In between it fetches a copy of the page
 * directly to check both option labels.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

import unnamed.Phone;

/** J14: a URL option shows its label, sends a notice and hands its URL to the platform. */
public class UrlOptionTest {
  /** The emulator, recording the URLs handed to the platform, or failing as a phone without a browser. */
  static final class Platform implements MicroEmulator {
    /**
     * Taken when the recorder is built, before setMicroEmulator replaces the emulator, so the
     * delegating methods below reach the real emulator and not the recorder itself.
     */
    final MicroEmulator phone = MIDletBridge.getMicroEmulator();
    final List<String> urls = new ArrayList<>();
    volatile boolean noBrowser;

    public boolean platformRequest(String url) {
      urls.add(url);
      // T is inferred as RuntimeException, so the checked exception is thrown through a method
      // that declares none; the cast is erased and never checked.
      if (noBrowser) Platform.<RuntimeException>raise(new ConnectionNotFoundException("no browser"));
      return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable error) throws T {
      throw (T) error;
    }

    public RecordStoreManager getRecordStoreManager() { return phone.getRecordStoreManager(); }
    public Launcher getLauncher() { return phone.getLauncher(); }
    public String getAppProperty(String key) { return phone.getAppProperty(key); }
    public InputStream getResourceAsStream(String name) { return phone.getResourceAsStream(name); }
    public void notifyDestroyed(MIDletContext context) { phone.notifyDestroyed(context); }
    public void destroyMIDletContext(MIDletContext context) { phone.destroyMIDletContext(context); }
    public int checkPermission(String permission) { return phone.checkPermission(permission); }
  }

  @Test
  public void urlOptionOpensItsUrlOrReportsTheError() throws Exception {
    Pages server = new Pages();
    // The second option has a null label, so its data is empty; the test expects such an option to
    // read as Browse.
    server.add(7, "Visit us", "http://localhost/shop", null, null);
    Phone.startGame("--propertiesjad", server.jad());
    Platform platform = new Platform();
    MIDletBridge.setMicroEmulator(platform);
    Phone.command("Exit");
    Phone.until(() -> Phone.labels(Phone.current()).contains("Menu"), "exit page");

    // The exit page used up the first queued page, so a copy is queued for the direct fetch of
    // item 4.
    server.add(7, "Visit us", "http://localhost/shop", null, null);
    PageData page = AppHub.fetcher.fetchPage(4);
    AppHub.fetcher.load(page);
    assertEquals("Visit us", AppHub.fetcher.labelOf(page.options[0]));
    assertEquals("Browse", AppHub.fetcher.labelOf(page.options[1]));

    Phone.key('1'); // opens the list
    Phone.key('1'); // runs the first option
    Phone.until(() -> platform.urls.size() == 1, "URL handed on");
    assertEquals("http://localhost/shop", platform.urls.get(0));
    assertTrue(server.requests.contains("notice=2&item=4&page=7"));

    platform.noBrowser = true;
    Phone.key('1');
    Phone.key('1');
    Phone.until(() -> Phone.current() instanceof Alert, "error alert");
    assertEquals("Error opening URL", ((Alert) Phone.current()).getTitle());
  }
}
