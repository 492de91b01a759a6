package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's jobs, played on one running MIDlet; each test starts and ends on the game screen. */
public class GameTest {
  private static GameScreen game;

  @BeforeClass
  public static void startGame() {
    game = Phone.startGame();
  }

  /** Finishes any card, then presses the keys and stops the spin with Go, and returns the card it shows. */
  private static Scene spinToCard(int... keys) {
    while (game.playState != 1) {
      Phone.command("Go!");
      Phone.pause(200);
    }
    for (int key : keys) Phone.key(key);
    Phone.command("Go!");
    Phone.until(() -> game.playState == 3, "card");
    Phone.pause(200); // the card is rendered by the next frame
    return game.currentScene;
  }

  private static UserProfile savedSettings() throws Exception {
    UserProfile saved = new UserProfile();
    saved.load();
    return saved;
  }

  private static String message(Form form) {
    return ((StringItem) form.get(0)).getText();
  }

  /** Opens a form with the game command, types into its first field and chooses the form command. */
  private static void fill(String open, String text, String choose) {
    Phone.command(open);
    Form form = Phone.waitFor(Form.class);
    ((TextField) form.get(0)).setString(text);
    Phone.command(choose);
    Phone.waitFor(GameScreen.class);
  }

  /** J1: startApp hands startup to the hub, and the game screen appears with its commands. */
  @Test
  public void startShowsTheGameScreenWithItsCommands() {
    assertEquals(Arrays.asList("Go!", "Spinning time", "Select", "My questions", "My assignments",
        "Sound", "Help", "Exit"), Phone.labels(game));
    assertTrue(AppContext.screenWidth > 0 && AppContext.screenHeight > 0);
  }

  /** Opens an empty list of my cards past its hint. */
  private static GameCanvas openEmptyList(String command) {
    Phone.command(command);
    assertEquals(ResourceStrings.emptyListHint[0], message(Phone.waitFor(MessageForm.class)));
    Phone.command("Ok");
    return Phone.waitFor(GameCanvas.class);
  }

  /** Deletes the list's last item, waits until the empty list is stored and shown again, and goes back. */
  private static void deleteTheLastAndLeave(GameCanvas list, Callable<Boolean> storedEmpty) {
    Phone.command("Delete");
    Phone.until(() -> storedEmpty.call() && Phone.current() == list, "deleted");
    Phone.command("Ok");
    Phone.waitFor(GameScreen.class);
  }

  /** J2: Go starts and stops the spin, a card is shown, fire finishes it and the next spin starts. */
  @Test
  public void spinShowsACardThatFireFinishes() {
    Scene card = spinToCard();
    assertNotNull(card);
    if (card instanceof Question) {
      Phone.key(Phone.FIRE);
      Phone.until(() -> card.state == 1, "answer shown");
      assertEquals(3, game.playState);
    }
    Phone.key(Phone.FIRE);
    Phone.until(() -> game.playState == 1, "next spin");
    // A spin also stops by itself after settings.spinningTime seconds.
    AppContext.settings.spinningTime = 1;
    Phone.until(() -> game.playState == 3, "spin stops by itself");
    AppContext.settings.spinningTime = 4;
  }

  /** J3: up and down scroll a long card; an up that comes with the stop, before the card is drawn, does nothing. */
  @Test
  public void upAndDownScrollACard() throws Exception {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < 60; i++) text.append("word").append(i).append(' ');
    Question question = new Question();
    question.prompt = text.toString();
    Vector<Object> items = AppContext.questionStore.items;
    items.addElement(question);
    boolean[] enabled = AppContext.settings.categoryEnabled.clone();
    Arrays.fill(AppContext.settings.categoryEnabled, false);
    AppContext.settings.categoryEnabled[5] = true;
    try {
      assertTrue(spinToCard() == question);
      Field display = Question.class.getDeclaredField("display");
      display.setAccessible(true);
      Field index = ScrollingText.class.getDeclaredField("scrollIndex");
      index.setAccessible(true);
      Object view = display.get(question);
      int last = index.getInt(view);
      assertTrue("text longer than the card", last > 0);
      Phone.key(Phone.UP);
      Phone.until(() -> index.getInt(view) == last - 1, "scrolled up");
      Phone.key(Phone.DOWN);
      Phone.until(() -> index.getInt(view) == last, "scrolled down");

      Arrays.fill(AppContext.settings.categoryEnabled, false);
      AppContext.settings.categoryEnabled[0] = true;
      assertTrue(spinToCard(Phone.UP) instanceof TextCard);
      Phone.key(Phone.FIRE);
      Phone.until(() -> game.playState == 1, "assignment done, next spin");
    } finally {
      items.removeElement(question);
      System.arraycopy(enabled, 0, AppContext.settings.categoryEnabled, 0, 6);
    }
  }

  /** J4: OK stores the spinning time and saves it; an empty field and Cancel keep it. */
  @Test
  public void spinningTimeIsStoredOnOk() throws Exception {
    fill("Spinning time", "7", "Ok");
    assertEquals(7, AppContext.settings.spinningTime);
    assertEquals(7, savedSettings().spinningTime);
    fill("Spinning time", "", "Ok");
    assertEquals(7, AppContext.settings.spinningTime);
    fill("Spinning time", "9", "Cancel");
    assertEquals(7, AppContext.settings.spinningTime);
  }

  /** J5: the list flags are shown, saved on OK, kept on Cancel, and one usable list stays on. */
  @Test
  public void selectSavesTheListsAndKeepsOneOn() throws Exception {
    boolean[] flags = new boolean[6];
    Phone.command("Select");
    ChoiceGroup lists = (ChoiceGroup) Phone.waitFor(ListSelectionForm.class).get(0);
    assertEquals(6, lists.size());
    lists.getSelectedFlags(flags);
    assertArrayEquals(AppContext.settings.categoryEnabled, flags);
    // "My assignments" alone is not usable while there are none.
    lists.setSelectedFlags(new boolean[] {false, true, false, false, false, false});
    Phone.command("Ok");
    Phone.waitFor(GameScreen.class);
    assertArrayEquals(new boolean[] {false, true, true, false, false, false}, savedSettings().categoryEnabled);

    Phone.command("Select");
    lists = (ChoiceGroup) Phone.waitFor(ListSelectionForm.class).get(0);
    lists.setSelectedFlags(new boolean[] {true, true, true, true, true, true});
    Phone.command("Cancel");
    Phone.waitFor(GameScreen.class);
    assertArrayEquals(new boolean[] {false, true, true, false, false, false}, AppContext.settings.categoryEnabled);
    Arrays.fill(AppContext.settings.categoryEnabled, true);
  }

  /** J6: my questions can be added, edited and deleted, each change stored. */
  @Test
  public void myQuestionsAreAddedEditedAndDeleted() throws Exception {
    GameCanvas list = openEmptyList("My questions");
    Phone.command("Add");
    QuestionEditor editor = Phone.waitFor(QuestionEditor.class);
    ((TextField) editor.get(0)).setString("Who wrote Hamlet?");
    ((TextField) editor.get(1)).setString("Shakespeare");
    Phone.command("Ok");
    Phone.until(() -> Phone.current() == list, "list again");
    QuestionList saved = new QuestionList();
    saved.load();
    assertEquals(1, saved.items.size());
    assertEquals("Shakespeare", ((Question) saved.items.elementAt(0)).answer);

    Phone.key(Phone.FIRE);
    editor = Phone.waitFor(QuestionEditor.class);
    assertEquals("Who wrote Hamlet?", ((TextField) editor.get(0)).getString());
    ((TextField) editor.get(1)).setString("William Shakespeare");
    Phone.command("Ok");
    Phone.until(() -> Phone.current() == list, "list again");
    saved.load();
    assertEquals("William Shakespeare", ((Question) saved.items.elementAt(0)).answer);

    deleteTheLastAndLeave(list, () -> !saved.load() && saved.items.isEmpty());
  }

  /** J7: my assignments are entered with the name form and stored. */
  @Test
  public void myAssignmentsAreAddedAndStored() throws Exception {
    GameCanvas list = openEmptyList("My assignments");
    Phone.command("Add");
    ((TextField) Phone.waitFor(NameEntryForm.class).get(0)).setString("Dance a waltz");
    Phone.command("Ok");
    Phone.until(() -> Phone.current() == list, "list again");
    AssignmentList saved = new AssignmentList();
    saved.load();
    assertEquals("Dance a waltz", ((TextCard) saved.items.elementAt(0)).text);
    deleteTheLastAndLeave(list, () -> !saved.load() && saved.items.isEmpty());
  }

  /** J8: OK saves the volume; Cancel keeps the stored one. */
  @Test
  public void soundVolumeIsSavedOnOk() throws Exception {
    fill("Sound", "20", "Ok");
    assertEquals(20, AppContext.settings.volume);
    assertEquals(20, savedSettings().volume);
    fill("Sound", "70", "Cancel");
    assertEquals(20, AppContext.settings.volume);
  }

  /** J9: Help shows the help text until Ok. */
  @Test
  public void helpShowsTheHelpText() {
    Phone.command("Help");
    assertEquals(ResourceStrings.helpText[0], message(Phone.waitFor(MessageForm.class)));
    Phone.command("Ok");
    Phone.waitFor(GameScreen.class);
  }
}
