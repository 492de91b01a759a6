package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on a running game (fonts, record stores and settings are the phone's). */
public class RulesTest {
  @BeforeClass
  public static void startGame() {
    Phone.startGame();
  }

  private static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void pickIndexTakesTheNextUnansweredAndResetsWhenAllAre() {
    UserProfile profile = new UserProfile();
    assertEquals(1, profile.pickIndex(0, 1, 3));
    assertEquals(2, profile.pickIndex(0, 1, 3));
    assertEquals(0, profile.pickIndex(0, 1, 3)); // wraps
    assertEquals(1, profile.pickIndex(0, 1, 3)); // all answered: cleared, 1 taken again
    assertFalse(profile.answered[0][0] || profile.answered[0][2]);
    assertTrue(profile.answered[0][1]);
  }

  @Test
  public void colorCycleChangesPhaseAtTheEdges() throws Exception {
    ColorCycle start = new ColorCycle();
    assertEquals(0xf807f8, start.advance(241).toRgb()); // blue rises to the edge
    assertEquals(0xf707f8, start.advance(242).toRgb()); // one past: red starts to fall
    assertEquals(start.toRgb(), start.advance(6 * 241).toRgb()); // six phases make a round
  }

  @Test
  public void scrollPaneScrollsToKeepTheSelectionInView() {
    ScrollPane pane = new ScrollPane(false, 50);
    Region[] items = new Region[4];
    for (int i = 0; i < 4; i++) pane.addItem(items[i] = new Region(0, 0, 30, 20));
    assertEquals(50, pane.getHeight());
    assertTrue(pane.selectNext());
    pane.paint(Image.createImage(60, 60).getGraphics());
    assertEquals(10, items[1].top); // first item scrolled out, below the 10 px arrow margin
    pane.selectNext();
    pane.selectNext();
    assertFalse(pane.selectNext());
    pane.removeSelected();
    assertSame(items[2], pane.selectedItem());
    while (pane.selectPrevious()) {
      // back to the first item
    }
    pane.paint(Image.createImage(60, 60).getGraphics());
    assertEquals(10, items[0].top);
  }

  @Test
  public void scrollingTextWrapsWordsAndSplitsLongOnes() throws Exception {
    ScrollingText text = new ScrollingText(0, 0, 60, 200, "a b\nc xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
    Vector<?> lines = (Vector<?>) field(text, "lines");
    assertEquals("a b", lines.elementAt(0).toString().substring(1)); // after the colour code
    assertEquals("c", lines.elementAt(1).toString().substring(1));
    assertTrue(lines.size() > 3); // the long word is split over several lines
    for (int i = 2; i < lines.size(); i++) {
      assertTrue(lines.elementAt(i).toString().matches(".x*"));
    }
  }

  @Test
  public void persistentStoreRoundTripsAndStartsEmpty() throws Exception {
    assertTrue(new AssignmentList().load()); // nothing stored yet: defaults
    Question question = new Question();
    question.prompt = "Two plus two?";
    question.answer = "Four";
    QuestionList store = new QuestionList();
    assertTrue(store.load());
    store.items.addElement(question);
    store.items.addElement(new Question());
    store.save();
    QuestionList read = new QuestionList();
    assertFalse(read.load());
    assertEquals(2, read.items.size());
    assertEquals("Four", ((Question) read.items.elementAt(0)).answer);
  }

  @Test
  public void pickerUsesOnlyEnabledUsableListsWithoutRepeats() throws Exception {
    boolean[] enabled = AppContext.settings.categoryEnabled;
    Arrays.fill(enabled, false);
    enabled[4] = true;
    Set<String> prompts = new HashSet<String>();
    for (int i = 0; i < 12; i++) prompts.add(QuestionPicker.pickNext().getText());
    assertEquals(12, prompts.size()); // all sports questions before any repeats

    TextCard card = new TextCard();
    AppContext.assignmentStore.items.addElement(card);
    enabled[4] = false;
    enabled[1] = true;
    enabled[5] = true; // my questions are empty, so not usable
    for (int i = 0; i < 5; i++) assertSame(card, QuestionPicker.pickNext());
  }
}
