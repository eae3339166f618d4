/* Stand-in for J2ME's javax.microedition.rms.RecordStoreException. */
package javax.microedition.rms;

/**
 * An exception carrying only a message, since this stub lacks the no-argument constructor that
 * J2ME's RecordStoreException also offers.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
