package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches pages from the page server named by the JAD's Page-URL and hands
 * their options to the sources bound in the hub.
 *
 * A page body is: int id; int n; n times (int source; int size; size bytes
 * of option data); int imageSize; the PNG image.
 */
public class Fetcher {
  /** The page whose options labelOf reads. */
  private PageData page;

  /** Returns the page for the given item, or null when the server has none. */
  public PageData fetchPage(int item) {
    byte[] raw = get("item=" + item);
    if (raw == null) return null;
    try {
      DataInputStream input = AppHub.openStream(raw, 0, raw.length);
      PageData result = new PageData();
      result.id = input.readInt();
      result.options = new int[input.readInt()];
      int position = 8;
      for (int i = 0; i < result.options.length; i++) {
        result.options[i] = position;
        input.readInt();
        int size = input.readInt();
        input.skipBytes(size);
        position += 8 + size;
      }
      result.length = input.readInt();
      result.offset = position + 4;
      result.imageData = raw;
      return result;
    } catch (IOException pageParseError) {
      return null;
    }
  }

  /** Keeps the page whose option labels are read next. */
  public void load(PageData page) {
    this.page = page;
  }

  /** Returns the label of the option that starts at slot in the loaded page. */
  public String labelOf(int slot) {
    byte[] raw = page.imageData;
    return sourceAt(raw, slot).readString(raw, slot + 8, slot + 8 + intAt(raw, slot + 4));
  }

  /** Runs the option that starts at slot in the given page. */
  public void choose(int item, PageData page, int slot) {
    byte[] raw = page.imageData;
    sourceAt(raw, slot).openUrl(slot, item, page.id, raw, slot + 8, slot + 8 + intAt(raw, slot + 4));
  }

  /** Tells the server of an event; the answer and any error are ignored. */
  public void send(short kind, int item, int page, Object unused) {
    get("notice=" + kind + "&item=" + item + "&page=" + page);
  }

  /** The source bound under the id that starts at slot. */
  private static UrlSource sourceAt(byte[] raw, int slot) {
    return (UrlSource) AppHub.sources.get(new Integer(intAt(raw, slot)));
  }

  /** Reads a big-endian int, as DataOutputStream writes it. */
  private static int intAt(byte[] raw, int at) {
    return (raw[at] & 0xff) << 24 | (raw[at + 1] & 0xff) << 16 | (raw[at + 2] & 0xff) << 8 | (raw[at + 3] & 0xff);
  }

  /** GETs Page-URL?query and returns the body of a 200 answer, else null. */
  private static byte[] get(String query) {
    String url = AppHub.midlet.getAppProperty("Page-URL");
    if (url == null) return null;
    HttpConnection connection = null;
    try {
      connection = (HttpConnection) Connector.open(url + "?" + query);
      if (connection.getResponseCode() != HttpConnection.HTTP_OK) return null;
      InputStream input = connection.openInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      for (int count; (count = input.read(buffer)) > 0; ) {
        body.write(buffer, 0, count);
      }
      input.close();
      return body.toByteArray();
    } catch (IOException connectionError) {
      return null;
    } finally {
      try {
        if (connection != null) connection.close();
      } catch (IOException closeError) {
        // Nothing left to release.
      }
    }
  }
}
