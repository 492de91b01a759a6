package unnamed;

/**
 * A simple counter.
 */
public final class Counter {
    /**
     * Volatile so a value written on one thread is seen by other threads polling it.
     */
    public volatile int count;
    public Counter() {
      count = 0;
    }
}
