package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/** Persistent list of questions. */
public final class QuestionList extends PersistentStore {
  /** Questions read from the store. */
  public Vector items;

  /** Creates the list bound to the questions record store. */
  public QuestionList() {
    super("Party Triviaquestions");
  }

  /** Reads a count followed by that many Question objects. */
  public final void readFrom(DataInputStream input) throws Exception {
    // The stream format is an int count followed by that many prompt/answer pairs. A count of zero
    // or less yields an empty list.
    int count = input.readInt();
    this.items = new Vector();
    for (int i = 0; i < count; i++) {
      Question next = new Question(input);
      this.items.addElement(next);
    }
  }

  /**
   * With no stored data the list starts empty.
   */
  public final void resetDefaults() throws Exception {
    this.items = new Vector();
  }

  /** Writes the count and the questions. */
  public final void writeTo(DataOutputStream output) throws Exception {
    // Must write in the same order readFrom reads: the count first, then each question.
    output.writeInt(items.size());
    for (int i = 0; i < items.size(); i++) {
      Question item = (Question) items.elementAt(i);
      item.save(output);
    }
  }
}
