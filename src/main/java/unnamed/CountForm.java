/*
 * Shows a two-digit numeric field for the sound volume, starts the spin player at the saved
 * volume, and then lets awaitInput poll both the field and the controller's commands. While the
 * form is open, each changed value is applied to the spin and gong players at once, so it is heard
 * before it is confirmed. OK stores the value in settings and saves it, and Cancel puts both
 * players back to the saved volume. Exit or a zero state count ends with 0.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Text input form.
 */
public final class CountForm extends Form {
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
    
    private TextField input;
    
    public CountForm(GameRunner listener) throws Exception {
        super("Party Trivia");
        this.listener = listener;
        
        // Prefilled with settings.volume, with at most 2 digits, so 0 to 99.
        input = new TextField(ResourceStrings.volumeLabel[AppContext.contentType],
                String.valueOf(AppContext.settings.volume),
                2,
                TextField.NUMERIC);
      
        addCommand(okCommand);
        addCommand(cancelCommand);
        addCommand(exitCommand);
    
        setCommandListener(listener);

        append(input);

        // Starting the spin player here lets the live volume changes made in awaitInput be heard
        // while editing.
        AppContext.startPlayer(AppContext.spinPlayer);
        AppContext.setVolume(AppContext.spinPlayer, AppContext.settings.volume);
        AppContext.showScreen(this);
    }
    
    public final int awaitInput() throws Exception {
        Command c;
        int i;
        int appliedVolume = AppContext.settings.volume;

        for (;;) {
            // Polls about three times a second; empty or unparsable text keeps the last applied
            // value, so clearing the field leaves the players as they were.
            Thread.sleep(333);

            try {
                i = Integer.parseInt(input.getString());
            } catch (Exception e) {
                i = appliedVolume;
            }

            if (i != appliedVolume) {
                // Both players update only on a change.
                appliedVolume = i;
                AppContext.setVolume(AppContext.spinPlayer, i);
                AppContext.setVolume(AppContext.gongPlayer, i);
            }

            c = listener.takeCommand();

            if (c == okCommand) {
                AppContext.settings.volume = i;
                AppContext.settings.save();
                return 1;
            }

            if (c == cancelCommand) {
                AppContext.setVolume(AppContext.spinPlayer, AppContext.settings.volume);
                AppContext.setVolume(AppContext.gongPlayer, AppContext.settings.volume);

                return 2;
            }

            // Checked after OK and Cancel, so either of those takes precedence when both happen on
            // the same pass.
            if (AppContext.state.count == 0 || c == exitCommand) {
                return 0;
            }
        }
    }
}
