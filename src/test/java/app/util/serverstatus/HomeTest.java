/*
 * Runs the home screen against a local file server whose two JSON files the tests rewrite. The
 * tests check which picked worlds are shown and with which status, and what a pull-to-refresh and
 * a failed fetch leave on screen. They also check how Global parses its stored server list and how
 * ServerComparator orders entries. Picks and server lists go straight into Global's preferences
 * before Main is built, so the activity finds them as it starts. rows reads the home ListView's
 * entries as name-and-status strings for the assertions.
 */
package app.util.serverstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fi.iki.elonen.SimpleWebServer;

import g.library.NetworkUtil.NetworkStatus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SimpleWebServer server;

    /**
     * Files go under worldStatus, the path StatusService points Global at. Later calls only
     * rewrite them, so the running server hands the new content to the next fetch.
     */
    private void serve(String gate, String worlds) throws Exception {
        File dir = new File(folder.getRoot(), "worldStatus");
        dir.mkdirs();
        Files.write(new File(dir, "gate_status.json").toPath(), gate.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "current_status.json").toPath(), worlds.getBytes(StandardCharsets.UTF_8));
        if (server == null) {
            // Port 0 lets the system pick a free port, which StatusService writes into Global's
            // URLs.
            server = StatusService.start(folder.getRoot(), 0);
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static Global app() {
        return (Global) RuntimeEnvironment.getApplication();
    }

    /** The app's own preferences, under the name that Global keeps. */
    static SharedPreferences prefs() throws Exception {
        // prefsName is private, so it is read by reflection; the tests then edit the same file
        // Global reads.
        Field name = Global.class.getDeclaredField("prefsName");
        name.setAccessible(true);
        return app().getSharedPreferences((String) name.get(app()), Context.MODE_PRIVATE);
    }

    private static void pick(String names) throws Exception {
        // commit writes synchronously, so the pick is stored before Main is built and loads it.
        prefs().edit().putString("picked-servers", names).commit();
    }

    static List<String> rows(Main main) {
        ListView list = (ListView) main.findViewById(R.id.ListViewMain);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // The adapter's own ServerEntry objects are read, so names appear as stored: a pick of
            // aegis shows as Aegis.
            ServerEntry entry = (ServerEntry) list.getItemAtPosition(i);
            rows.add(entry.getName() + " " + entry.getStatus());
        }
        return rows;
    }

    /** A real pull-down gesture on the layout; the spinner then ends as Android's draw pass ends it. */
    static void swipeDown(ViewGroup layout) throws Exception {
        long time = SystemClock.uptimeMillis();
        // Down near the top, then twenty moves of 60 pixels each down to 1200, a long pull, then
        // up.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Robolectric steps the spinner's animation but leaves out View.onAnimationEnd, where the
        // layout calls its OnRefreshListener.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        // The call goes to every ImageView child of the layout, the spinner among them.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                onAnimationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    @Test
    public void opensWithServedStatusesAndSwipeFetchesThemAgain() throws Exception {
        // Codes 1, 2 and 3 show as Online, PartialMaintenance and Offline. Zalera is served but
        // not picked, so it gets no row.
        serve("{\"status\": 1}", "{\"Aegis\": 1, \"Balmung\": 2, \"Cactuar\": 3, \"Zalera\": 1}");
        // The picked names differ in case from the served ones and still match.
        pick("aegis,BALMUNG,Cactuar");

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(StatusService.awaitRefresh(main).matches("Last Updated on: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Gate leads the rows though it was never picked.
        assertEquals(Arrays.asList("Gate Online", "Aegis Online", "Balmung PartialMaintenance", "Cactuar Offline"), rows(main));

        // The same running server now serves new codes; gate code 0 is expected to read as
        // Offline.
        serve("{\"status\": 0}", "{\"Aegis\": 3, \"Balmung\": 1, \"Cactuar\": 2}");
        swipeDown((ViewGroup) main.findViewById(R.id.ptr_layout));
        // While the fetch runs, the status line reads Updating..., which shows that the pull
        // started a refresh.
        assertEquals("Updating...", ((TextView) main.findViewById(R.id.tvTimeUpdated)).getText().toString());
        StatusService.awaitRefresh(main);
        assertEquals(Arrays.asList("Gate Offline", "Aegis Offline", "Balmung Online", "Cactuar PartialMaintenance"), rows(main));
    }

    @Test
    public void loadServersKeepsWholeEntriesAndMarksPickedNames() throws Exception {
        Global app = app();
        // The test expects the malformed Short==x=1 entry to be dropped, the entry after the line
        // break to be read, and the type code 9 to give type None.
        prefs().edit()
                .putString("all-servers-list", "Gate===True=2; Short==x=1; aegis===False=1;Balmung===True=1;\nCactuar===False=9;")
                .putString("picked-servers", " AEGIS ").commit();
        app.loadPreferences();
        app.loadServers(true);
        List<String> loaded = new ArrayList<String>();
        for (ServerEntry entry : app.getServers()) {
            loaded.add(entry.getName() + " " + entry.isMarked() + " " + entry.getType());
        }
        assertEquals(Arrays.asList("Gate true System", "aegis true Realm", "Balmung true Realm", "Cactuar false None"), loaded);

        // what a start loads: the raw resource, its gate and the picked names marked
        app.loadAll();
        // 65 entries: the gate plus the 64 realms that PickerTest counts.
        assertEquals(65, app.getServers().size());
        // With true the string holds only the marked entries: Gate by its flag and Aegis by the
        // pick.
        assertEquals("Gate,Aegis", app.buildServerString(app.getServers(), true));
    }

    @Test
    public void systemEntriesSortFirstThenNamesIgnoringCase() {
        List<ServerEntry> servers = new ArrayList<ServerEntry>(Arrays.asList(
                new ServerEntry("balmung", "", "", NetworkStatus.None, false, ServerType.Realm),
                new ServerEntry("Zeromus", "", "", NetworkStatus.None, false, ServerType.Realm),
                new ServerEntry("Gate", "", "", NetworkStatus.None, true, ServerType.System),
                new ServerEntry("Aegis", "", "", NetworkStatus.None, false, ServerType.Realm)));
        // System sorts before Realm whatever the name, then names are compared ignoring case, so
        // balmung lands between Aegis and Zeromus.
        Collections.sort(servers, new ServerComparator());
        assertEquals("Gate,Aegis,balmung,Zeromus", app().buildServerString(servers, false));
    }

    @Test
    public void unknownCodesAndFailedDownloadsLeaveStatusNone() throws Exception {
        // Gate code 5 and world code 7 have no mapping and are expected as None, next to Balmung's
        // code 2.
        serve("{\"status\": 5}", "{\"Aegis\": 7, \"Balmung\": 2}");
        pick("Aegis,Balmung");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        StatusService.awaitRefresh(main);
        assertEquals(Arrays.asList("Gate None", "Aegis None", "Balmung PartialMaintenance"), rows(main));

        // service down and no network: a warning first, then the fetch still runs and fails
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        home.refresh();
        // The warning shows at once. awaitRefresh still then sees Last Updated, so a failed fetch
        // ends the refresh the same way.
        assertEquals("Phone network may be unstable now.", ((TextView) main.findViewById(R.id.tvTimeUpdated)).getText().toString());
        StatusService.awaitRefresh(main);
        // After the failed download every status, the gate's included, falls back to None.
        assertEquals(Arrays.asList("Gate None", "Aegis None", "Balmung None"), rows(main));
    }
}
