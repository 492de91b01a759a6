package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for a renderable, user-interactive scene driven by a GameScreen. Subclasses define
 * how to paint the scene, respond to key presses, and report when they are done. The state
 * counter tracks transitions between internal phases (e.g., question / answer display).
 */
public abstract class Scene {
  /** Current internal phase, incremented by subclasses. */
  public int state = 0;
  
  /** Resets the scene back to its initial state. */
  public void reset() {
    // Phase 0 is always the first phase; subclasses count upward from here and read the value to
    // choose what to show, for example the prompt or the answer.
    state = 0;
  }

  /** Paints the scene's visual representation onto the given graphics context. */
  public abstract void render(Graphics g) throws Exception;

  /** Returns true when the scene has finished its lifecycle and should be dismissed. */
  public abstract boolean isDone() throws Exception;

  /** Handles a key press identified by the canvas's standard game action codes. */
  public abstract void handleKey(int gameAction) throws Exception;

  /** Advances the scene's state in response to a selection gesture. */
  public abstract void update() throws Exception;

  /** Returns the scene's current text representation, typically the question prompt. */
  public abstract String getText();
}
