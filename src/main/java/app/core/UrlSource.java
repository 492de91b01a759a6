package app.core;

/**
 * A kind of page option, bound to the hub under the source id that the page
 * gives for the option.
 */
public interface UrlSource {
  /** Returns the label of the option whose data lies in raw[absoluteStart, limit). */
  String readString(byte[] raw, int absoluteStart, int limit);

  /** Runs the option whose data lies in raw[absoluteStart, limit). */
  void openUrl(int slot, int item, int pageId, byte[] raw, int absoluteStart, int limit);
}
