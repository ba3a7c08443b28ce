/*
 * Receives push broadcasts and, only when the saved preferences, read afresh into the Global
 * application, report push as registered, readdresses the intent to GcmIntentService and hands
 * it on with a success result.
 */
package app.util.serverstatus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// The cast requires the app's Application class to be Global.
		Global app = (Global) context.getApplicationContext();
		// A push may start the process with no screen, so nothing has loaded the preferences yet.
		app.loadPreferences();

		if (!app.isPushRegistered()) {
			return;
		}

		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, new Intent(intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
	}
}
