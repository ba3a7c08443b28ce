/*
 * Handles push intents on the IntentService worker thread. onHandleIntent checks the message type
 * and, for a plain message with non-blank text, calls showNotification. That method picks an icon
 * and wording from the status code and posts a notification that opens Main.
 * GcmBroadcastReceiver.completeWakefulIntent(intent) is reached on every path, including empty
 * extras and unhandled types.
 */
package app.util.serverstatus;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super(GcmIntentService.class.getName());
	}

	private NotificationManager notificationManager;

	private void showNotification(String message, String code) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Main.class), 0);

		// Codes "1" to "3" replace the incoming text with a fixed gate message and icon; any other
		// code, including null, keeps the sent text and the grey icon.
		int iconId = R.drawable.grey_goobbue_transparent;
		if ("1".equals(code)) {
			iconId = R.drawable.green_malboro_transparent;
			message = "Gate server is online.";
		} else if ("2".equals(code)) {
			iconId = R.drawable.purple_baby_behemoth_transparent;
			message = "Gate server is under partial maintenance.";
		} else if ("3".equals(code)) {
			iconId = R.drawable.red_bomb_transparent;
			message = "Gate server is offline.";
		}

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notification;
		notification = new NotificationCompat.Builder(this)
		.setSmallIcon(iconId)
		.setContentTitle("FFXIV Server Status")
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setSound(soundUri)
		.setContentText(message);

		notification.setContentIntent(contentIntent);

		// The id is fixed at 1, so each new status replaces the previous notification instead of
		// stacking.
		notificationManager.notify(1, notification.build());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		com.google.android.gms.gcm.a gcm = com.google.android.gms.gcm.a.a(this);

		String messageType = gcm.a(intent);
		if (!extras.isEmpty()) {
			if ("send_error".equals(messageType)) {

			} else if ("deleted_messages".equals(messageType)) {

			} else if ("gcm".equals(messageType)) {
				Log.i(GcmIntentService.class.getSimpleName(), "Received: " + extras.toString());

				String message = extras.getString("message");
				String code = extras.getString("status");
				// Blank or missing text posts nothing, even when a status code is present.
				if (message != null && message.trim().length() > 0) {
					showNotification(message, code);
				}
			}
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
