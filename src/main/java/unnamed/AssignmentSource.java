/*
 * Supplies list-editing code with the assignment side of the stored lists. New and edit screens
 * are NameEntryForm instances on the shared runner, and store, items and title come from
 * AppContext, so it works only after AppContext.init.
 */
package unnamed;

import java.util.Vector;

/** Interactive façade for user profile assignments (and assignment specific strings) */
public final class AssignmentSource implements Session {

	public final Session2 newItemScreen() throws Exception {
		return new NameEntryForm( AppContext.runner, new TextCard());
	}
	
	public final Session2 editScreen(Scene scene) throws Exception {
		// Only TextCard scenes can be edited here; any other Scene ends in an exception.
		if (scene instanceof TextCard) {
			TextCard current = (TextCard) scene;
			return new NameEntryForm( AppContext.runner, current);
		} else {
			throw new Exception("Internal error 200704221314");
		}
	}
	
	public final PersistentStore getStore() {
		return AppContext.assignmentStore;
	}
	
	public final Vector getItems() {
		return AppContext.assignmentStore.items;
	}
	
	public final String getTitle() {
		return ResourceStrings.myAssignmentsLabel[AppContext.contentType];
	}

}
