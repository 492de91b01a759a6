package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/** Persistent list of assignment entries. */
public final class AssignmentList extends PersistentStore {
  /** Entries read from the store. */
  public Vector items;

  /** Creates the list bound to the assignments record store. */
  public AssignmentList() {
    super("Party Triviaassignments");
  }

  /** Reads a count followed by that many entries. */
  public final void readFrom(DataInputStream input) throws Exception {
    // The stream format is an int count followed by that many TextCard records. A count of zero or
    // less yields an empty list.
    int count = input.readInt();
    this.items = new Vector();
    for (int i = 0; i < count; i++) {
      TextCard next = new TextCard(input);
      this.items.addElement(next);
    }
  }

  /**
   * With no stored data the list starts empty.
   */
  public final void resetDefaults() throws Exception {
    this.items = new Vector();
  }

  /** Writes the count and the entries. */
  public final void writeTo(DataOutputStream output) throws Exception {
    // Must write in the same order readFrom reads: the count first, then each entry.
    output.writeInt(items.size());
    for (int i = 0; i < items.size(); i++) {
      TextCard item = (TextCard) items.elementAt(i);
      item.writeTo(output);
    }
  }
}
