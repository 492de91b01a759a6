/*
 * Edits the text of one TextCard through an 80-character free-text field, and hands the card back
 * as the edited item of the Session2 interface. execute polls the listener every 50 ms: OK copies
 * the field into the card and returns 1, Cancel returns 2 with the card untouched, and Exit or a
 * zero state count returns 0. GameCanvas reads editedItem only after a result of 1.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Text input form.
 */
public final class NameEntryForm extends Form implements Session2 {
    private final Command okCommand = new Command(ResourceStrings.okLabel[AppContext.contentType],
            Command.OK,
            1);
    private final Command cancelCommand = new Command(ResourceStrings.cancelLabel[AppContext.contentType],
            Command.CANCEL,
            2);
    private final Command exitCommand = new Command(ResourceStrings.exitLabel[AppContext.contentType],
            Command.EXIT,
            5);
    private GameRunner listener;
    /**
     * The card is edited in place and returned by editedItem.
     */
    private TextCard card;
    
    private TextField assignmentField;
    
    public NameEntryForm(GameRunner listener, TextCard card) throws Exception {
        super("Party Trivia");
        
        this.listener = listener;
        this.card = card;
        
        // Prefilled with the card's current text, so OK without typing keeps it unchanged.
        assignmentField = new TextField(ResourceStrings.assignmentLabel[AppContext.contentType],
                card.getText(),
                80,
                TextField.ANY);
      
        addCommand(okCommand);
        addCommand(cancelCommand);
        addCommand(exitCommand);
    
        setCommandListener(listener);

      append(assignmentField);

        AppContext.showScreen(this);
    }
    
    public final int execute() throws Exception {
        Command c;

        for (;;) {
            Thread.sleep(50);

            c = listener.takeCommand();

            if (c == okCommand) {
                // The card changes only here, so a cancelled edit leaves the stored text as it
                // was.
                card.text = assignmentField.getString();

                return 1;
            }

            if (c == cancelCommand) {
                return 2;
            }

            if (AppContext.state.count == 0 || c == exitCommand) {
                return 0;
            }
        }
    }

    public final Scene editedItem() {
        return card;
    }
}
