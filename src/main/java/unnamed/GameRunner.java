package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import app.core.AppHub;

/** Handles user dialog on top of a displayable */
public final class GameRunner implements CommandListener, Runnable {
	// Configuration
	private MIDlet midlet;
	private Display display;	// Used to query actual display size 
	private Counter state;
	
	// State
	private Object lock = new Object();
	private Command lastCommand = null;		// Last pressed command
	
	public GameRunner(MIDlet midlet, Counter state, Display display) {
		this.midlet = midlet;
		this.state = state;
		this.display = display;
		// The game runs on its own thread, so the constructor returns at once.
		new Thread(this).start();
	}
	
	/** Initializes the application and runs the start screen */
	public final void run() {
		try {
			// Ensure all static members are available
			AppContext.init(getClass(), midlet, display, state, this);
			showStartScreen();
		} catch (Exception ex) {
			ex.printStackTrace();
			AppContext.showError(ex.getMessage());
		}
		
		// Show a blank canvas before finishing
		AppHub.setCurrent(display, new ProbeCanvas());
		AppHub.finish(4);
	}


	/** Sets up the start screen */
	private void showStartScreen() throws Exception {
		GameScreen start = new GameScreen(this);
		start.runLoop();
	}
	

	/** Invoked from any menu */
	public final void commandAction(Command cmd, Displayable dis) {
		// Only the latest command is kept; an unread earlier press is overwritten.
		synchronized (lock) {
			lastCommand = cmd;
		}
	}

	
	/** Returns the last command, and resets internal buffer. This also functions as an input flush. */
	public final Command takeCommand() {
		synchronized (lock) {
			Command ret = lastCommand;
			lastCommand = null;
			return ret;
		}
	}
	

	/** Returns the current device display. */
	public final Display getDisplay() {
		// Looked up from the midlet rather than taken from the stored display field.
		return Display.getDisplay(midlet);
	}
	
}
