package app.core;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Option source that reads a label and the strings of a URL entry from a
 * data block.
 */
public class UrlBrowser implements UrlSource {
  /** Registers a new instance under the given id. */
  public static void register(int id) {
    // Each call binds a fresh instance, so registering the same id again replaces whatever the hub
    // held under it.
    AppHub.bind(id, new UrlBrowser());
  }

  /** Prevents instantiation outside the factory method. */
  private UrlBrowser() {}

  /** Returns the label stored in the data block, or "Browse" if it cannot be read. */
  public String readString(byte[] raw, int absoluteStart, int limit) {
    try {
      DataInputStream stream = AppHub.openStream(raw, absoluteStart, limit);
      return stream.readUTF();
    } catch (IOException dataParseError) {
      // Unreadable data: fall back to the default label.
      return "Browse";
    }
  }

  /**
   * Notifies the fetcher, skips the first string of the data block and passes
   * the second one to the hub. A missing connection is reported as an error.
   */
  public void openUrl(int slot, int item, int pageId, byte[] raw, int absoluteStart, int limit) {
    try {
      DataInputStream stream = AppHub.openStream(raw, absoluteStart, limit);
      // The fetcher is notified before either string is read, so the notice goes out even when the
      // strings turn out to be unreadable.
      AppHub.fetcher.send((short) 2, item, pageId, null);
      // The first string is the label that readString returns; it has to be read to reach the
      // second one.
      stream.readUTF();
      AppHub.platformRequest(stream.readUTF());
    } catch (ConnectionNotFoundException connectorError) {
      AppHub.showError("Error opening URL", connectorError);
    } catch (IOException dataParseError) {
      // Unreadable data is ignored.
    }
  }
}
