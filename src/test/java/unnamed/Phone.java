package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.valtetor.Party.Main;

/** Test helper: the phone, played by MicroEmulator's Headless mode in this JVM. */
public final class Phone {
  public static final int UP = -1, DOWN = -2, FIRE = -5;

  private Phone() {}

  /** Starts the game as the platform does, with the given extra emulator arguments. */
  public static void start(String... extra) {
    List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system"));
    args.addAll(Arrays.asList(extra));
    args.add(Main.class.getName());
    Headless.main(args.toArray(new String[0]));
  }

  /** Starts the game and waits for its game screen. */
  public static GameScreen startGame(String... extra) {
    start(extra);
    GameScreen screen = waitFor(GameScreen.class);
    // The commands are added once the screen is shown, and then the listener that takes them.
    until(() -> labels(screen).contains("Exit") && call(screen, "getCommandListener") != null, "game commands");
    return screen;
  }

  public static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  public static Displayable current() {
    return display().getCurrent();
  }

  /** Waits until the current screen is of the given type. */
  public static <T> T waitFor(Class<T> type) {
    until(() -> type.isInstance(current()), "screen " + type.getSimpleName());
    return type.cast(current());
  }

  /** Waits up to ten seconds for the condition. */
  public static void until(Callable<Boolean> condition, String what) {
    long end = System.currentTimeMillis() + 10000;
    try {
      while (!condition.call()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
        Thread.sleep(20);
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Chooses the command with the given label on the current screen. */
  public static void command(String label) {
    Displayable screen = current();
    for (Command c : commands(screen)) {
      if (c.getLabel().equals(label)) {
        display().commandAction(c, screen);
        return;
      }
    }
    fail("no command " + label + " on " + screen);
  }

  public static List<String> labels(Displayable screen) {
    List<String> result = new ArrayList<>();
    for (Command c : commands(screen)) result.add(c.getLabel());
    return result;
  }

  @SuppressWarnings("unchecked")
  private static List<Command> commands(Displayable screen) {
    return new ArrayList<>((Vector<Command>) call(screen, "getCommands"));
  }

  /** Calls a package-private getter of the screen. */
  private static Object call(Displayable screen, String getter) {
    try {
      Method m = Displayable.class.getDeclaredMethod(getter);
      m.setAccessible(true);
      return m.invoke(screen);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  public static void key(int code) {
    display().keyPressed(code);
  }

  /** True once the game MIDlet has ended and the emulator's launcher took over. */
  public static boolean ended() {
    return !(MIDletBridge.getCurrentMIDlet() instanceof Main);
  }

  /** True while a thread runs the game (GameRunner.run). */
  public static boolean gameRunning() {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      for (StackTraceElement frame : stack) {
        if (frame.getClassName().equals(GameRunner.class.getName())) return true;
      }
    }
    return false;
  }

  /** Gives the game's threads time, where nothing can be waited for. */
  public static void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }
}
