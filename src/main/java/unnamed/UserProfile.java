/*
 * Keeps the player's level, spinning time, sound volume, six category switches and a 6 by 500
 * table of answered questions, persisted through PersistentStore under the name built in the
 * constructor. resetDefaults gives level 0, spinning time 4, all categories on, volume 50 and
 * nothing answered. pickIndex walks the answered table to choose a question that has not come up
 * yet.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * readFrom and writeTo must keep the same order: level, spinningTime, six category flags, volume,
 * then 6 × 500 answered flags.
 */
public final class UserProfile extends PersistentStore {
    public int level;
    public int volume;
    public int spinningTime;
    public boolean[] categoryEnabled;
    public boolean[][] answered;
    
    public UserProfile() {
        super(
          "Party Trivia" +
          "userprofile");
        // The arrays are sized here, so readFrom and resetDefaults only fill them and never
        // reallocate.
        categoryEnabled = new boolean[6];
        answered = new boolean[6][500];
    }

    public final void readFrom(final DataInputStream in) 
            throws Exception {
        level = in.readInt();
        spinningTime = in.readInt();

        for (int i = 0; i < 6; i++) {
          categoryEnabled[i] = in.readBoolean();
        }

        volume = in.readInt();

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 500; j++) {
                answered[i][j] = in.readBoolean();
            }
        }
    }
    
    public final void resetDefaults() throws Exception {
        level = 0;
        spinningTime = 4;

        for (int i = 0; i < 6; i++) {
            categoryEnabled[i] = true;
        }

        volume = 50;

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 500; j++) {
                answered[i][j] = false;
            }
        }
    }

    /**
     * Writes 4 + 4 + 6 + 4 + 3000 = 3018 bytes, since each int takes four bytes and each boolean
     * one.
     */
    public final void writeTo(final DataOutputStream out) 
            throws Exception {
        out.writeInt(level);
        out.writeInt(spinningTime);

        for (int i = 0; i < 6; i++) {
          out.writeBoolean(categoryEnabled[i]);
        }

        out.writeInt(volume);

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 500; j++) {
                out.writeBoolean(answered[i][j]);
            }
        }
    }

    /**
     * Marks and returns the first unanswered index from <code>i</code> on
     * (wrapping at <code>n</code>); if all are answered, the category is
     * cleared and <code>i</code> is taken.
     */
    public final int pickIndex(final int cat, final int i, final int n) {
      int current = i;
      System.out.println("cat=" + cat + " i=" + i + " n=" + n);
      if (answered[cat][i] == false) {
        answered[cat][i] = true;
        System.out.println("1: i=" + i);
        return i;
      }

      // next is recomputed from current on each test, so the scan covers i + 1 through i - 1
      // modulo n. With n 4, i 2 and only index 0 free, it checks 3, then 0, marks 0 and returns
      // it.
      for (int next = current; (next = (current + 1) % n) != i; current = next) {
        if (answered[cat][next] == false) {
          answered[cat][next] = true;
          System.out.println("2: i=" + next);
          return next;
        }
      }

      // Only the first n flags are cleared; every one was answered, so the category starts over
      // and i counts as asked again.
      for (int j = 0; j < n; j++) {
        answered[cat][j] = false;
      }
      
      answered[cat][i] = true;

      System.out.println("3: i=" + i);
      return i;
    }
}
