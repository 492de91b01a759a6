/*
 * Shows the session's items as a scrolling list of text labels under the session title, and lets
 * the user edit, add and delete them. Every 200 ms, runLoop polls the controller for a command and
 * takes the latest key stored by keyPressed or keyRepeated. Edit and new hand off to a Session2
 * screen from the session, and each change is saved through the session's store while a WaitForm
 * is shown. The list labels and the session's item vector are kept in the same order, so one
 * selected index names both.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Action canvas that displays a list with command management.
 */
public final class GameCanvas extends Canvas {
    private int width, height;
    
    private final Command backCommand = new Command(ResourceStrings.okLabel[AppContext.contentType],
            Command.OK,
            1);
    private final Command editCommand = new Command(ResourceStrings.editLabel[AppContext.contentType],
            Command.SCREEN,
            2);
    private final Command deleteCommand = new Command(ResourceStrings.deleteLabel[AppContext.contentType],
            Command.SCREEN,
            3);
    private final Command newCommand = new Command(ResourceStrings.addLabel[AppContext.contentType], 
            Command.SCREEN, 
            4);
    private final Command exitCommand = new Command(ResourceStrings.exitLabel[AppContext.contentType],
            Command.EXIT,
            5);
    
    private ScrollPane list;
    private GameRunner controller;
    private Session session;

    /**
     * Its height sets the header band, and the list starts two font lines down.
     */
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, 
            Font.STYLE_PLAIN, 
            Font.SIZE_SMALL);
    /**
     * Holds the latest raw key code from the key callbacks; takeKey replaces it with 9999 once
     * read, so each press is acted on once. The initial -1 is not a valid key code.
     */
    private volatile int pendingKey = -1;
    
    public GameCanvas(
            GameRunner controller,
            Session session) throws Exception {
        super();

        this.session = session;
        this.controller = controller;
        width = AppContext.screenWidth;
        height = AppContext.screenHeight;
        
        setCommandListener(controller);

        buildList();
        AppContext.showScreen(this);

        if (session.getItems().size() == 0) {
            AppContext.showError(ResourceStrings.emptyListHint[AppContext.contentType]);
        }
    }
    
    private void buildList() {
        // The pane fills the screen below the two-line band in which paint writes the title.
        list = new ScrollPane(false, height - 2 * font.getHeight());
        list.setPosition(0, font.getHeight() * 2);
                
        // Labels are added in item order, so list position i and items.elementAt(i) refer to the
        // same scene.
        for (int i = 0; i < session.getItems().size(); i++) {
            Scene scene = (Scene)session.getItems().elementAt(i);
            TextLabel label = new TextLabel(scene.getText());
            list.addItem(label);
        }
        addCommand(editCommand);
        addCommand(newCommand);
        addCommand(deleteCommand);
        addCommand(backCommand);
        addCommand(exitCommand);
    }

    public final void paint(final Graphics canvas) {
        canvas.setColor(0xffffff);
        canvas.fillRect(0,0,width,height);
        canvas.setColor(0);
        canvas.drawString(session.getTitle(),
                0,
                0,
                Graphics.TOP | Graphics.LEFT);
        // Drawn a second time one pixel to the right, which thickens the title.
        canvas.drawString(session.getTitle(),
                1,
                0,
                Graphics.TOP | Graphics.LEFT);
        list.paint(canvas);
    }

    public final void keyPressed(final int key) {
        pendingKey = key;
    }
    
    public final void keyRepeated(final int key) {
        pendingKey = key;
    }

    /**
     * getGameAction throws on invalid codes such as the initial -1; 0 matches none of UP, DOWN or
     * FIRE, so such a key is ignored.
     */
    private int gameAction(final int key) {
        int r;

        try {
            r = getGameAction(key);
        } catch (Exception e) {
            r = 0;
        }

        return r;
    }
    
    private int takeKey() {
        int temp;
        
        if (pendingKey == 9999) {
            return 9999;
        }
        
        temp = gameAction(pendingKey);
        pendingKey = 9999;
        
        return temp;
    }
    
    public final int runLoop() throws Exception {
        Command c;
       
        for (;;) {

            c = controller.takeCommand();
            int k = takeKey();

            // Exit, or a state count of zero, ends the loop before any pending key is handled.
            if (c == exitCommand
                    || AppContext.state.count == 0) {
                return 0;
            }

            if (c == editCommand
                    || k == Canvas.FIRE) { 

                if (list.itemCount() > 0) {
                  TextLabel textLabel = (TextLabel)list.selectedItem();
                    int savedIndex = list.selectedIndex;

                  Session2 sess;
                  // A result of 0 from the edit screen ends this loop too; 1 saves the store and
                  // copies the new text into the label; any other result only brings the list
                  // back.
                  switch ((sess = session.editScreen((Scene)session.getItems().elementAt(savedIndex))).execute()) {
                    case 0:
                        return 0;
                    case 1:
                      WaitForm wf = new WaitForm(ResourceStrings.storingMessage[AppContext.contentType], 0);

                      session.getStore().save();
                      wf.waitForCompletion();
                      textLabel.text = sess.editedItem().getText();
                    default:
                  }
              }

                // Needed because the edit screen took over the display.
                AppContext.showScreen(this);
                repaint();
            }

            if (c == backCommand) {
                return 2;
            }

            if (c == deleteCommand && list.itemCount() > 0) {
                // remove item from display list and save
                int savedIndex = list.selectedIndex;
                
                // The label and the item are removed at the same index so the two stay aligned for
                // later edits.
                list.removeSelected();
                session.getItems().removeElementAt(savedIndex);
                WaitForm wf = new WaitForm(ResourceStrings.storingMessage[AppContext.contentType], 0);

                session.getStore().save();
                wf.waitForCompletion();
                AppContext.showScreen(this);
                AppContext.ensureSomeTypeEnabled();
                repaint();
            }

            if (c == newCommand) {
                Session2 sess;
                switch ((sess = session.newItemScreen()).execute()) {
                case 0:
                return 0;
                case 1:
                WaitForm wf = new WaitForm(ResourceStrings.storingMessage[AppContext.contentType], 0);

                  // The item joins the vector and the label joins the list together, keeping their
                  // order matched, and only then is the store saved.
                  session.getItems().addElement(sess.editedItem());

                TextLabel newLabel =
                new TextLabel(sess.editedItem().getText());

                list.addItem(newLabel);
                  session.getStore().save();
                  wf.waitForCompletion();
                default:
              }

                AppContext.showScreen(this);
                repaint();
            }
            
            if (k== Canvas.UP) {
                list.selectPrevious();
                repaint();
            }
            
            if (k== Canvas.DOWN) {
                list.selectNext();
                repaint();
            }

            Thread.sleep(200);
        }

    }
}
