/*
 * Stand-in for J2ME's javax.microedition.rms.RecordStore on Android: a store is a file in the
 * app's private files holding its records (ids from 1) one after the other, each as a length and
 * its bytes.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

public class RecordStore {
	private final File file;

	private RecordStore(File file) {
		this.file = file;
	}

	/** Fails when the store is absent and createIfNecessary is false. */
	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		File file = new File(MIDlet.getContext().getFilesDir(), name + ".rms");
		if (!file.exists() && !createIfNecessary) {
			throw new RecordStoreException("record store not found: " + name);
		}
		return new RecordStore(file);
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		ArrayList<byte[]> records = read();
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record id: " + recordId);
		}
		return records.get(recordId - 1);
	}

	public int getNumRecords() throws RecordStoreException {
		return read().size();
	}

	/** Adds a record after the last and returns its id. */
	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		ArrayList<byte[]> records = read();
		records.add(Arrays.copyOfRange(data, offset, offset + numBytes));
		write(records);
		return records.size();
	}

	/** Replaces a record; an id with no record fails, as in J2ME. */
	public void setRecord(int recordId, byte[] data, int offset, int length) throws RecordStoreException {
		ArrayList<byte[]> records = read();
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record id: " + recordId);
		}
		records.set(recordId - 1, Arrays.copyOfRange(data, offset, offset + length));
		write(records);
	}

	public void closeRecordStore() {
	}

	private void write(ArrayList<byte[]> records) throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			for (byte[] r : records) {
				out.writeInt(r.length);
				out.write(r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private ArrayList<byte[]> read() throws RecordStoreException {
		ArrayList<byte[]> records = new ArrayList<byte[]>();
		if (!file.exists()) {
			return records;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			while (in.available() > 0) {
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.add(r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return records;
	}
}
