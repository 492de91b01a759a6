package unnamed;

/** Interface for interactive session, based on playable scenes */
public interface Session2 {

	/**
	 * Implemented by the screens returned from Session.newItemScreen and editScreen.
	 */
	public Scene editedItem();
	public int execute()  throws Exception;

}
