package unnamed;

import javax.microedition.lcdui.Gauge;

/**
 * A Gauge that runs a timed animation on a background thread and stops itself when done.
 **/
public final class ProgressGauge extends Gauge implements Runnable {
  /** True if this gauge has finished its work; volatile, as the caller sets it while run() polls it. */
  private volatile boolean stopped = false;

  /** Current level 0-99. */
  private int level = 0;

  /** How long, in ms, this progress gauge will attempt to run before returning. */
  private long duration;

  /** Time at which this gauge was started. */
  private long startTime;

  /**
   * Constructs an animated progress gauge with given text label, which spends
   * at least given duration spinning.
   */
  public ProgressGauge(String label, long duration) {
    // The gauge is non-interactive with a maximum of 100; run() cycles it through 0 to 99.
    super(label, false, 100, 0);
    this.duration = duration;
    // The duration counts from construction, not from when waitForDuration is called.
    this.startTime = System.currentTimeMillis();

    // Start a timed update loop.
    new Thread(this).start();
  }

  /** Cycles through rotating progress levels until stopped. */
  public final void run() {
    // Keeps cycling until waitForDuration sets stopped.
    while (!stopped) {
      this.setValue(level);
      level = (level + 1) % 100;

      // Delay.
      try {
        // At 300 ms per step, one full cycle takes 30 s.
        Thread.sleep(300);
      } catch (InterruptedException e) {
        // Ignore.
      }
    }
  }

  /** Blocks until this progress bar finishes its assigned duration. */
  public final void waitForDuration() {
    // Returns no earlier than the duration and at most about 300 ms later.
    while (
      System.currentTimeMillis() < startTime + duration
    ) {
      try {
        Thread.sleep(300);
      } catch (Exception ignore) {
        // Don't crash.
      }
    }
    stopped = true;
  }
}
