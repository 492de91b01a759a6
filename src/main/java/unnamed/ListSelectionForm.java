package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/** Item to manipulate the selected activation lists */
public final class ListSelectionForm extends Form {
	private GameRunner listener;
	/**
	 * awaitSelection compares commands by identity, so these exact instances must be the ones
	 * added.
	 */
	private final Command okCommand = new Command(ResourceStrings.okLabel[AppContext.contentType], Command.OK, 1);
	private final Command cancelCommand = new Command(ResourceStrings.cancelLabel[AppContext.contentType], Command.CANCEL, 2);
	private final Command exitCommand = new Command(ResourceStrings.exitLabel[AppContext.contentType], Command.EXIT, 5);
	private ChoiceGroup listGroup;
	
	/** The constructor does not wait for completion */
	public ListSelectionForm(GameRunner listener) throws Exception {
		super("Party Trivia");
		this.listener = listener;

		// Create items, some fixed and some extra for assignments and questions		
		listGroup = new ChoiceGroup(ResourceStrings.selectListsLabel[AppContext.contentType], 
				Choice.MULTIPLE, ResourceStrings.listTitles[AppContext.contentType], null);
		
		addCommand(okCommand);
		addCommand(cancelCommand);
		addCommand(exitCommand);
		setCommandListener(listener);
		
		// Checkboxes start from the saved flags; categoryEnabled must hold one entry per list
		// title (6).
		listGroup.setSelectedFlags(AppContext.settings.categoryEnabled);
		append(listGroup);
		
		// The form is only shown here; callers must call awaitSelection() to wait for input.
		AppContext.showScreen(this);
	}
	

	/** 
	 * Waits for a selection is made and saves it
	 * Releases iteration if a command its pressed
	 * @return true if ok or cancel, false on exit or when the state count is zero */
	public final boolean awaitSelection() throws Exception {
		// Polls every 50 ms. takeCommand() clears the buffer, so each press is handled once.
		while(true) {
			// Waits until something is pressed
			Thread.sleep(50);
			// Any command?
			Command cmd = listener.takeCommand();
			if (cmd == okCommand) {
				// Save
				listGroup.getSelectedFlags(AppContext.settings.categoryEnabled);
				AppContext.ensureSomeTypeEnabled();
				return true;
			} else if(cmd == cancelCommand) {
				// Cancel leaves the settings unchanged.
				return true;
			} else if (AppContext.state.count == 0 || cmd == exitCommand) {
				return false;
			}
		}
	}
	

}
