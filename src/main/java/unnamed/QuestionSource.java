/*
 * Supplies list-editing code with the question side of the stored lists. New and edit screens are
 * QuestionEditor instances on the shared runner, and store, items and title come from AppContext,
 * so it works only after AppContext.init.
 */
package unnamed;

import java.util.Vector;

/** Interactive façade for user profile questions */
public final class QuestionSource implements Session {

	public final Session2 newItemScreen() throws Exception {
		return new QuestionEditor(AppContext.runner, new Question());
	}
	
	public final Session2 editScreen(Scene scene)  throws Exception {
		// Only Question scenes can be edited here; any other Scene ends in an exception.
		if (scene instanceof Question) {
			Question current = (Question) scene;
			return new QuestionEditor(AppContext.runner, current);
		} else {
			throw new Exception("Internal error 200704221122");
		}
	}
	
	public final PersistentStore getStore() {
		return AppContext.questionStore;
	}
	
	public final Vector getItems() {
		return AppContext.questionStore.items;
	}
	
	public final String getTitle() {
		return ResourceStrings.myQuestionsLabel[AppContext.contentType];
	}

	
}
