package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/** Generic store backed by a single MIDP record */
public abstract class PersistentStore {
	private int recordId;
	private boolean newRecord; // If not yet saved
	private String storeName;
	
	public abstract void readFrom(DataInputStream s) throws Exception;
	public abstract void writeTo(DataOutputStream s) throws Exception; 
	public abstract void resetDefaults() throws Exception;
	
	public PersistentStore(String storeName) {
		this.storeName = storeName;
	}
	
	/** Fills with persistent value
	 *  @return true for first time initialization, else false */
	public final synchronized boolean load() throws Exception {
		// Load persistent values	
		RecordStore recordStore = null;
		RecordEnumeration recordEnum = null;
		try {
			recordStore = RecordStore.openRecordStore(storeName, true );
			// Uses the first enumerated record; each store name keeps one record.
			recordEnum = recordStore.enumerateRecords(null, null, true); // no filter and no comparator
			recordId = recordEnum.nextRecordId();
			byte[] input = recordStore.getRecord(recordId);
			ByteArrayInputStream bais = new ByteArrayInputStream(input);
			DataInputStream in = new DataInputStream(bais);
			readFrom(in);
			newRecord = false;
		} catch (Exception ex) {
			ex.printStackTrace();
			resetDefaults();
			// Record ids start at 1: a record that was found but failed to parse is overwritten by
			// the next save, not joined by a second one.
			newRecord = recordId == 0;
		} finally {
			if (recordEnum != null) {
				recordEnum.destroy();
			}
			close(recordStore);
		}
		return newRecord;
	}
	

	/** Saves parameters */
	public final synchronized void save()  {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(storeName, true );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			writeTo( out);
			byte[] data = baos.toByteArray();
			// The first save adds a record and keeps its id; later saves overwrite that record.
			if (newRecord ) {
				recordId = recordStore.addRecord(data, 0, data.length);
				newRecord = false;
			} else {
				recordStore.setRecord(recordId, data, 0, data.length);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(recordStore);
		}
	}
	
	/** Closes a store that was opened; a failure to close is only printed */
	private static void close(RecordStore recordStore) {
		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
