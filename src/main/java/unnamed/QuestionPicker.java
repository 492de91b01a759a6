/*
 * Chooses the next scene to play. pickType draws evenly among the categories that
 * AppContext.isTypeEnabled accepts, and pickNext turns that category into a scene read from a
 * bundled file or drawn from a stored list. Each scene is reset before it is returned, and counted
 * picks trigger a periodic save of the profile.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/** Next question randomizer */
public final class QuestionPicker {
	public static Random random = new Random(); /* Seed never */

	private static int pickCount = 0;
	
	private static int pickType() throws Exception {
		// Count types
		int total = 0;
		for (int i = 0; i < 6; i++) {
			if (AppContext.isTypeEnabled(i)) {
				total++;
			}
		}
		// With no category enabled, the modulo below would divide by zero, so the check fails
		// first.
		Asserts.check(total > 0, "Internal error 200704160937");

		// Pick random
		int index = Math.abs(random.nextInt()) % total;
		
		// Map to type
		int selected = -1;
		int type = 0;
		// Walks the types in order, counting enabled ones until the index-th is reached, so type
		// ends one past it. Example: enabled types 0, 2 and 5 with index 1 stop after type 2 with
		// type at 3, and 2 is returned.
		while (selected != index) {
			if (AppContext.isTypeEnabled(type)) {
				selected++;
			}
			type++;
		}

		System.out.println("type=" + (type - 1));
		return type - 1;
	}

	
	/** Picks the next question at random, simple version */
	public static Scene pickNext() throws Exception {
		int type = pickType();	
		Scene next;
		switch (type) {
		case 0: 
			next = new TextCard("/questions/assignments.dat");
			break;
		case 1: 
			// Pick assignment
			Vector assignments = AppContext.assignmentStore.items;
			Asserts.check(assignments.size() > 0, "Internal error 200704211107");
			int assignmentIndex = Math.abs(random.nextInt()) % assignments.size();
			next = (Scene) assignments.elementAt(assignmentIndex);
			break;
		case 2: 
			// Pick fixed question
			next = new Question("/questions/mixed.dat", type);
			pickCount++;
			break;
		case 3: 
			next = new Question("/questions/science.dat", type);
			pickCount++;
			break;
		case 4:
			next = new Question("/questions/sports.dat", type);
			pickCount++;
			break;
		case 5: 
			Vector questions = AppContext.questionStore.items;
			Asserts.check(questions.size() > 0, "Internal error 200704211107");
			int index = Math.abs(random.nextInt()) % questions.size();
			index = AppContext.settings.pickIndex(type, index, questions.size());
			next = (Scene) questions.elementAt(index);
			pickCount++;
			break;
		default: 
			next = null; // Avoids editor warning
			Asserts.check(false, "Internal error 200704211104");
		}

		// A scene taken from a stored list is reused, so it is reset on every pick.
		next.reset();
		
		// Save after a number of picks 
		if (pickCount > 5) {
			// Only types 2 to 5 are counted, so the sixth counted pick saves the profile and
			// restarts the count.
			AppContext.settings.save();
			pickCount = 0;
		}
		
		return next;
	}
	
}
