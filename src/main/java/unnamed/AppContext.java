package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import app.core.AppHub;

/** Menu and application specific parameter storage. */
public final class AppContext {

	/**
	 * Index into the ResourceStrings tables; taken from settings.level in init.
	 */
	public static int contentType = 0;
	public static Display display;
	public static Counter state;
	public static MIDlet midlet;
	public static GameRunner runner;

	// Auxiliary for first screen
	public static int screenWidth;
	public static int screenHeight;
	
	// Persistent
	public static UserProfile settings;
	public static QuestionList questionStore;
	public static AssignmentList assignmentStore ;
	
	// Fixed sound members
	private static InputStream midiStream = null;
	private static InputStream wavStream = null;
	public static Player spinPlayer = null;
	public static Player gongPlayer = null;
	
	/** All static parameters must be set by this method.
	 * @param classType used to load the resources
	 */
	public static void init(Class classType, MIDlet midlet, Display display, Counter state, GameRunner runner) throws Exception {
		// Init of audio, if possible
		try {
			midiStream = classType.getResourceAsStream("/audio/spinning.mid");
			spinPlayer = Manager.createPlayer(midiStream, "audio/midi");
			spinPlayer.prefetch();
			// -1 loops until stopped.
			spinPlayer.setLoopCount(-1);								// forever
		} catch (Exception ex) {
			// Sound is optional
		}

		try {
			wavStream = classType.getResourceAsStream("/audio/gong3.wav");
			gongPlayer = Manager.createPlayer(wavStream, "audio/x-wav");
			gongPlayer.prefetch();
			gongPlayer.setLoopCount(1);	
		} catch (Exception ex) {
			// Fallback to midi
			try {
				if (wavStream != null) {
					wavStream.close();
				}
				wavStream = classType.getResourceAsStream("/audio/gong.mid");
				gongPlayer = Manager.createPlayer(wavStream, "audio/midi");
				gongPlayer.prefetch();
				gongPlayer.setLoopCount(1);
			} catch (Exception midiEx) {
				// Sound is optional
			}
		}
		AppContext.display = display;
		AppContext.state = state;
		AppContext.midlet = midlet;
		AppContext.runner = runner;
		
		// Label tables
		ResourceStrings.loadStrings();
		
		// Read persistent values	
		settings = new UserProfile();
		settings.load();
		// Must be set before the first label lookup below.
		contentType = settings.level;
		
		WaitForm wait = new WaitForm(ResourceStrings.loadingMessage[contentType], 0L);
	
		questionStore = new QuestionList();
		questionStore.load();
		assignmentStore = new AssignmentList();
		assignmentStore.load();
		wait.waitForCompletion();
		
		// Now size query is possible, because canvas is shown
		ProbeCanvas probe = new ProbeCanvas();
		// A shown canvas is painted with a full-screen clip, so its first paint gives the screen
		// size; polled every 500 ms.
		showScreen(probe);
		while (!probe.painted) {
			Thread.sleep(500);
		}
		screenWidth = probe.width;
		screenHeight = probe.height;
	}

	
	/** Unconditionally shows a screen (slow) */
	public static synchronized void showScreen(Displayable next) {
		AppHub.setCurrent(display, next);
		// Avoid concurrent use by waiting
		while(AppHub.getCurrent(display) != next) {
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
		}
	}
	
	/** Error message */
	public static void showError(String message) {
		showAlert(message, -1);
	}
	
	/** Common code for error and warning display. */
	private static void showAlert(String message, int waitTime) {
		new MessageForm(message, waitTime);
	}
		
	/** Accounts for enable */
	public static boolean isTypeEnabled(int type) {
		boolean result =  AppContext.settings.categoryEnabled[type];
		if (type == 1) {
			result = result && AppContext.assignmentStore.items.size() > 0;
		} else if (type == 5) {
			result = result && AppContext.questionStore.items.size() > 0;
		}
		return result;
	}
	
	/** Enables defaults if empty */
	public static void ensureSomeTypeEnabled() {
		boolean atLeastOneEnabled = false;
		for (int i = 0; i < 6; i++  ) {
			atLeastOneEnabled = atLeastOneEnabled || isTypeEnabled(i);
		}
		if (!atLeastOneEnabled) {
			AppContext.settings.categoryEnabled[2] = true;
		}
		AppContext.settings.save();
	}
	
	
	
	public static void startPlayer(Player player) {
		if (player == null) {
			return;
		}
		try {
			player.start();
	 	} catch (Exception ex ) {
	 		// Not supported
	 	} 
	}
	
	/** Sets volume, ignores when not supported */
	public static void setVolume(Player player, int level) {
		try {
			// Any failure is ignored: no volume control or a null player.
			VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
			volume.setLevel(level);
	 	} catch (Exception ex ) {
	 		// Not supported
	 	} 
	}
	
	public static void stopPlayer(Player player) {
		if (player == null) {
			return;
		}
		try {
			player.stop();
	 	} catch (Exception ex ) {
	 		// Not supported
	 	} 
	}
	
}
