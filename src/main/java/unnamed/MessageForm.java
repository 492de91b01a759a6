/*
 * Shows a message and blocks inside the constructor until it is dismissed, then puts the
 * previously shown screen back. With waitTime -1 it adds an OK command and polls the runner every
 * 200 ms until that command arrives. Any other value is a delay in milliseconds, after which it
 * returns on its own.
 */
package unnamed;

import app.core.AppHub;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Cosmetic form to display help messages and charts and stuff.
 */
public final class MessageForm extends Form {
    private final Command backCommand = new Command(ResourceStrings.okLabel[AppContext.contentType],
            Command.OK,
            1);
    public MessageForm(final String message, final int waitTime) {
      super("Party Trivia");
        
      if (waitTime == -1)
        addCommand(backCommand);

      append(new StringItem("", message));

      // Taken before showScreen so that the earlier screen can be restored afterwards.
      final Displayable lastForm = AppHub.getCurrent(AppContext.display);
      setCommandListener(AppContext.runner);
      AppContext.showScreen(this);
        
      Command c;
      GameRunner controller = AppContext.runner;
      
      if (waitTime != -1) {
          try {  
              Thread.sleep(waitTime);
          } catch (Exception e) {

          }
          AppContext.showScreen(lastForm);
          return;
      }

      for (;;) {
        c = controller.takeCommand();

        if (c == backCommand) {
          AppContext.showScreen(lastForm);
          return;
        }

        try {
          Thread.sleep(200);
        } catch (Exception e) {

        }
      }
    }
}
