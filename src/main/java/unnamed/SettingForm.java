/*
 * Lets the user set the spinning time as a number of up to two digits, prefilled from settings.
 * awaitInput polls the listener every 50 ms; OK writes the parsed value into settings, saves them,
 * and returns 1 even when the text did not parse. Cancel returns 2 without touching settings, and
 * Exit or a zero state count returns 0.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Text input form.
 */
public final class SettingForm extends Form {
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
    
    private TextField valueField;
    
    public SettingForm(GameRunner listener) throws Exception {
        super("Party Trivia");
        
        this.listener = listener;
        
      // Prefilled with settings.spinningTime and limited to two numeric digits.
      valueField = new TextField(ResourceStrings.spinningTimeLabel[AppContext.contentType],
                String.valueOf(AppContext.settings.spinningTime),
                2,
                TextField.NUMERIC);
      
        addCommand(okCommand);
        addCommand(cancelCommand);
        addCommand(exitCommand);
    
        setCommandListener(listener);

      append(valueField);

        AppContext.showScreen(this);
    }
    
    public final int awaitInput() throws Exception {
        Command c;

        for (;;) {
            // Nothing is applied while typing; the value only takes effect on OK.
            Thread.sleep(50);

            c = listener.takeCommand();

            if (c == okCommand) {
                try {
                  // If parsing throws, for example on empty input, spinningTime stays unchanged and
                  // nothing is saved.
                  AppContext.settings.spinningTime = Integer.parseInt(valueField.getString());
                  AppContext.settings.save();
                } catch (Exception e) {

                }

                return 1;
            }

            if (c == cancelCommand) {
                return 2;
            }

            // Checked after OK and Cancel, so either of those takes precedence on the same pass.
            if (AppContext.state.count == 0 || c == exitCommand) {
                return 0;
            }
        }
    }
}
