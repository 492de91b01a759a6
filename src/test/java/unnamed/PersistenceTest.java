/*
 * Writes settings, a marked answer, a question and an assignment with file record stores, exits,
 * starts again under the same home directory and checks each value was read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** J12: settings, answered marks, my questions and my assignments survive a restart. */
public class PersistenceTest {
  @Test
  public void storesSurviveARestart() throws Exception {
    // File record stores, kept under the emulator's home, so a second start reads them.
    System.setProperty("user.home", Files.createTempDirectory("phone").toString());
    Phone.startGame("--rms", "file");
    AppContext.settings.spinningTime = 9;
    AppContext.settings.answered[3][7] = true;
    AppContext.settings.save();
    // Saving twice and then finding one record shows that a save replaces the settings record
    // instead of adding one.
    AppContext.settings.save();
    Question question = new Question();
    question.prompt = "Capital of Peru?";
    question.answer = "Lima";
    AppContext.questionStore.items.addElement(question);
    AppContext.questionStore.save();
    AppContext.assignmentStore.items.addElement(new TextCard());
    AppContext.assignmentStore.save();
    // False makes this fail if the store was never created.
    RecordStore settings = RecordStore.openRecordStore("Party Triviauserprofile", false);
    assertEquals(1, settings.getNumRecords());
    settings.closeRecordStore();
    Phone.command("Exit");
    Phone.until(Phone::ended, "first run ended");

    // The same user.home, set once above, so this run opens the files the first run wrote.
    Phone.startGame("--rms", "file");
    assertEquals(9, AppContext.settings.spinningTime);
    assertTrue(AppContext.settings.answered[3][7]);
    assertEquals("Lima", ((Question) AppContext.questionStore.items.elementAt(0)).answer);
    assertEquals(1, AppContext.assignmentStore.items.size());
  }
}
