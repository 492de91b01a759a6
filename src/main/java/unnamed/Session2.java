package unnamed;

/** Interface for interactive session, based on playable scenes */
public interface Session2 {

	/**
	 * Implemented by the screens returned from Session.nextScreen and editScreen.
	 */
	public Scene nextItem();
	public int execute()  throws Exception;

}
