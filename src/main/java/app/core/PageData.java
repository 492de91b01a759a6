package app.core;

/** One page fetched from the page server. */
public class PageData {
  /** Page id given by the server. */
  public int id;

  /** The whole page as received; the image and the option data lie in it. */
  public byte[] imageData;

  /** Where the PNG image starts in imageData. */
  public int offset;

  /** Size of the PNG image in bytes. */
  public int length;

  /** For each option, where its source id starts in imageData. */
  public int[] options;
}
