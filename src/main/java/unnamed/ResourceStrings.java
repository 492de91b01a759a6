/*
 * Holds the user-visible texts as static tables indexed by content type and fills them in
 * loadStrings. Code elsewhere reads table[AppContext.contentType], so a text is available only
 * after loadStrings has run.
 */
package unnamed;

/** Application specific labels */
public final class ResourceStrings {
			
 	/**
 	 * Each table has one slot, so lookups resolve only while contentType, taken from the profile
 	 * level, is 0. Entries stay null until loadStrings runs.
 	 */
 	public final static String[] goLabel = new String[1];
	public static final String[] spinningTimeLabel = new String[1];
	public static final String[] selectLabel = new String[1];
	public static final String[] soundLabel = new String[1];
	
	public static final String[] myQuestionsLabel = new String[1];
	public static final String[] myAssignmentsLabel = new String[1];
	public static final String[] exitLabel = new String[1];
	public static final String[] cancelLabel = new String[1];
	public static final String[] errorPrefix = new String[1];
	public static final String[] noLabel = new String[1];
	public static final String[] yesLabel = new String[1];
	public static final String[] backLabel = new String[1];
	public static final String[] okLabel = new String[1];
	public static final String[] warningLabel = new String[1];

	public static final String[] helpLabel = new String[1];
	public static final String[] helpText = new String[1];

	public static final String[] loadingMessage = new String[1];
	public static final String[] storingMessage = new String[1];
	/**
	 * One row of six titles per content type. ListSelectionForm uses a row as the labels of its
	 * multiple choice and maps position i to categoryEnabled[i], so position i names category i.
	 */
	public final static String[][] listTitles= new String[1][6];

	public static final String[] editLabel = new String[1];
	public static final String[] addLabel = new String[1];
	public static final String[] deleteLabel = new String[1];
	public static final String[] questionLabel = new String[1];
	public static final String[] answerLabel = new String[1];
	public static final String[] assignmentLabel = new String[1];
	public static final String[] selectListsLabel = new String[1];
	public static final String[] emptyListHint = new String[1];
	public static final String[] volumeLabel = new String[1];

	/** Fills the label tables */
	public static void loadStrings() {
	 	// AppContext.init calls this before it builds its wait form and loads the stored lists, so
	 	// screens built afterwards, such as the command fields of ListSelectionForm, find their
	 	// labels in place.
	 	goLabel[0] = "Go!";
		spinningTimeLabel[0] = "Spinning time";
		soundLabel[0] = "Sound";
		
		myQuestionsLabel[0] = "My questions";
		myAssignmentsLabel[0] = "My assignments";
		selectLabel[0] = "Select";
		exitLabel[0] = "Exit";
		cancelLabel[0] = "Cancel";
		errorPrefix[0] = "Error: ";
		noLabel[0] = "No";
		yesLabel[0] = "Yes";
		backLabel[0] = "Back";
		okLabel[0] = "Ok";
		warningLabel[0] = "Warning";
		
		helpLabel[0] = "Help";
		// Shown in the wait form while AppContext.init loads the question and assignment stores.
		loadingMessage[0] = "Loading my questions/assignments";
		storingMessage[0] = "Storing my questions/assignments";
		
	 	helpText[0] = "Play this game with your friends.\n\n" + 
	 			"1. Put your mobile on a table.\n" + 
	 			"2. Press the fire or ok button of your mobile and spin your mobile.\n" + 
	 			"3. Wait until the music stops and the mobile does not spin anymore.\n" + 
	 			"4. The person that is pointed by the arrow must answer the question or do the assignment.\n" + 
	 			"5. In case of a question: Press the fire or ok button to see the answer.\n" + 
	 			"6. Go to step 1\n\n" + 
	 			"Press the menu button for:\n" +
	 			"- Changing the spinning time.\n" +
	 			"- Add your own questions or assignments.\n" +
	 			"- Select a list of questions/assignments.";
	 			
	 	// The order matches the category numbers in QuestionPicker and AppContext.isTypeEnabled: 0
	 	// is the bundled assignments, 1 the stored assignments, 2 to 4 the bundled question files,
	 	// and 5 the stored questions.
	 	listTitles[0][0] = "Assignments";
	 	listTitles[0][1] = "My assignments";
	 	listTitles[0][2] = "Questions mixed";
	 	listTitles[0][3] = "Questions science";
	 	listTitles[0][4] = "Questions sports";
	 	listTitles[0][5] = "My Questions";
	 	selectListsLabel[0] = "Select one or more lists";
	 	editLabel[0] = "Edit";
	 	addLabel[0] = "Add";
	 	deleteLabel[0] = "Delete";
	 	questionLabel[0] = "Question";
	 	answerLabel[0] = "Answer";
	 	assignmentLabel[0] = "Assignment";
	 	emptyListHint[0] = "Press menu->Add to add a question/assignment";
	 	volumeLabel[0] = "Sound volume (0..99)";
	}

}
