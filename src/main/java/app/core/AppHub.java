package app.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import com.valtetor.Party.Main;

/**
 * Shared hub of the MIDlet, its game and the pages: the display and the app's
 * own screen, the startup hand-over, the exit page, the page fetcher and the
 * sources of page options.
 */
public class AppHub {
  /** The MIDlet; set by its constructor. */
  public static MIDlet midlet;

  /** Sources of page options by id; read by the fetcher. */
  static final Hashtable sources = new Hashtable();

  /** The one page fetcher. */
  public static final Fetcher fetcher = new Fetcher();

  /** The hub itself; takes startApp from the platform. */
  public static final AppHub instance = new AppHub();

  /** The display that screens are put on. */
  private static Display display;

  /** The app's own screen, which restore puts back. */
  private static Displayable appScreen;

  /** True once startup has been handed over to the MIDlet. */
  private static volatile boolean handedOver;

  static {
    UrlBrowser.register(1);
  }

  /** Hands startup over to the MIDlet, which starts the game once and marks it running. */
  public void resume() {
    handedOver = true;
    ((Main) midlet).resume();
  }

  /** Remembers the display. */
  public static void setDisplay(Display display) {
    AppHub.display = display;
  }

  /** Remembers the display and the app's screen, and makes that screen current. */
  public static void setCurrent(Display display, Displayable screen) {
    AppHub.display = display;
    appScreen = screen;
    display.setCurrent(screen);
  }

  /** Returns the display's current screen. */
  public static Displayable getCurrent(Display display) {
    return display.getCurrent();
  }

  /** Puts a page on the display; the remembered app screen stays. */
  public static void show(Displayable page) {
    display.setCurrent(page);
  }

  /** Puts the app's own screen back. */
  public static void restore() {
    display.setCurrent(appScreen);
  }

  /** True until startup has been handed over; such a page gets no soft-key commands. */
  public static boolean isLoading(Canvas canvas) {
    return !handedOver;
  }

  /** Shows the exit page, which ends the MIDlet. */
  public static void finish(int item) {
    PreviewCanvas.show(item, 3, true);
  }

  /** Ends the MIDlet without a page; a later finish does nothing. */
  public static void shutdown(int item) {
    PreviewCanvas.show(item, 0, true);
  }

  /** Binds a source of page options to an id. */
  public static void bind(int id, UrlSource source) {
    sources.put(new Integer(id), source);
  }

  /** Returns a stream over raw[start, limit). */
  public static DataInputStream openStream(byte[] raw, int start, int limit) {
    return new DataInputStream(new ByteArrayInputStream(raw, start, limit - start));
  }

  /** Hands a URL to the platform. */
  public static void platformRequest(String url) throws ConnectionNotFoundException {
    midlet.platformRequest(url);
  }

  /** Shows an error alert over the current screen. */
  public static void showError(String message, Exception error) {
    display.setCurrent(new Alert(message, error.toString(), null, AlertType.ERROR));
  }
}
