/*
 * Stand-in for J2ME's javax.microedition.midlet.MIDlet on Android: the Activity that the
 * application extends, handing its Context to Canvas, Image and RecordStore.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class MIDlet extends Activity {
	private static MIDlet current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
	}

	public static Context getContext() {
		return current;
	}

	public abstract void destroyApp(boolean unconditional);
}
