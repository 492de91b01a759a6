package unnamed;

import java.util.Vector;

/**
 * Editable state for <code>GameCanvas</code>.
 */
public interface Session {
    /** Opens the screen for a new item */
    public Session2 newItemScreen() throws Exception;

    /** Opens the screen for editing the given item */
    public Session2 editScreen(final Scene item) throws Exception;
    /**
     * Store that GameCanvas saves after every item change.
     */
    public PersistentStore getStore();
    /**
     * GameCanvas edits this list directly, keeping it index-aligned with its display list.
     */
    public Vector getItems();
    public String getTitle();
}
