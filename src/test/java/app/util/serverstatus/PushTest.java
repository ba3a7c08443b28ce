/*
 * Posts notifications from push messages delivered as broadcasts, checking the text, the small
 * icon and the activity a notification opens. The tests also check that nothing is posted with
 * push off or for a blank message. push sends the broadcast and idles so the receiver runs, then
 * builds the service it started and calls onHandleIntent directly, since Robolectric only records
 * started services. The posted notification is read back under id 1. turnPushOn switches push on
 * through the settings screen, as a user would.
 */
package app.util.serverstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private SimpleWebServer server;
    /**
     * Set by turnPushOn; tests that skip that step leave it null.
     */
    private Main main;

    @Before
    public void startApp() throws Exception {
        server = StatusService.start(new File("stubs"), 0);
    }

    @After
    public void stopStatusService() {
        server.stop();
    }

    private void turnPushOn() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        MainTest.tap((ExpandableListView) main.findViewById(R.id.left_drawer), 2);
        // Lets the fragment swap finish so the settings check box can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) main.findViewById(R.id.cbPushNotification)).performClick();
    }

    /** Delivers a push as the device does, and runs the service that the receiver starts. */
    private Notification push(String message, String status) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("status", status));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // started is null when no service was started; the notification lookup below runs either
        // way.
        if (started != null) {
            Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push is read back under id 1, so a later post replaces an earlier one.
        return shadowOf(manager).getNotification(1);
    }

    private static String text(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void gateStatusPushesPostOneNotification() {
        turnPushOn();
        // Message gate with status 3 gives the offline text and the red icon.
        Notification offline = push("gate", "3");
        assertEquals("Gate server is offline.", text(offline));
        assertEquals(R.drawable.red_bomb_transparent, offline.getSmallIcon().getResId());

        // Status 1 gives the online text and the green icon.
        Notification online = push("gate", "1");
        assertEquals("Gate server is online.", text(online));
        assertEquals(R.drawable.green_malboro_transparent, online.getSmallIcon().getResId());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes leave one notification, since both used id 1.
        assertEquals(1, shadowOf(manager).size());

        // Any other message is shown as sent, with the grey icon for a status that has no mapping.
        Notification other = push("Back at 10:00.", "9");
        assertEquals("Back at 10:00.", text(other));
        assertEquals(R.drawable.grey_goobbue_transparent, other.getSmallIcon().getResId());

        // opening it shows the app
        assertEquals(Main.class.getName(), shadowOf(other.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void savedPushPostsWhileNoScreenIsOpen() throws Exception {
        // Push is turned on in the preferences directly and no activity is built, so the service
        // posts on its own.
        HomeTest.prefs().edit().putBoolean("push-registered", true).commit();
        Notification offline = push("gate", "3");
        assertEquals("Gate server is offline.", text(offline));
        assertEquals(R.drawable.red_bomb_transparent, offline.getSmallIcon().getResId());
    }

    @Test
    public void blankMessageOrPushOffPostsNothing() {
        // Push is off in a fresh test, so the first message posts nothing.
        assertNull(push("gate", "3"));
        turnPushOn();
        // With push on, a message of only spaces still posts nothing.
        assertNull(push("  ", "3"));
    }
}
