package com.valtetor.Party;

import app.core.AppHub;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Counter;
import unnamed.GameRunner;

/**
 * MIDlet entry point: wires the game loop, responds to platform lifecycle
 * callbacks, and manages the shared counter that signals pause/resume.
 */
public class Main extends MIDlet {
  /** Shared pause/resume counter: 1=running, 3=paused, 0=destroyed. */
  private Counter counter;

  /** True once the game loop has been created. */
  private boolean started;

  /** Creates the game loop with a fresh counter. */
  public void start() {
    counter = new Counter();
    // The counter is set to running before the game loop is created, so the loop starts in the
    // running state.
    counter.count = 1;
    new GameRunner(
      this,
      counter,
      Display.getDisplay(this)
    );
  }

  /** Creates the game loop on the first call and marks the game running. */
  public void resume() {
    // The loop is created only on the first call; later calls only set the counter back to
    // running.
    if (!started) {
      started = true;
      start();
    }
    counter.count = 1;
  }

  /** Marks the game paused and notifies the platform. */
  public void pauseApp() {
    // 3 marks paused; the value is set before the platform is told.
    counter.count = 3;
    notifyPaused();
  }

  /** Marks the game stopped and shuts down the shared hub. */
  public void destroyApp(boolean forced) {
    // 0 means stopped. Before resume() there is no counter and no game loop to stop.
    if (counter != null) counter.count = 0;
    AppHub.shutdown(4);
  }

  /** Hands startup over to the shared hub. */
  public void startApp() {
    AppHub.instance.resume();
  }

  /** Registers this MIDlet as the global entry point. */
  public Main() {
    AppHub.midlet = this;
  }
}
