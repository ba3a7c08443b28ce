package app.util.serverstatus;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.ListView;

import app.util.view.MenuAdapter;
import app.util.view.MenuEntry;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: starts the app under Robolectric as a phone starts it, with its status
 * service on 127.0.0.1 (stubs/ served by a plain file server, on the port that -Dstatus.port
 * sets, any free one by default), waits for the first refresh and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SimpleWebServer server = StatusService.start(new File("stubs"), Integer.getInteger("status.port", 0));
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            String status = StatusService.awaitRefresh(main);

            System.out.println("== " + main.getTitle() + " ==");
            MenuAdapter drawer = (MenuAdapter) ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
            for (int i = 0; i < drawer.getChildrenCount(0); i++) {
                MenuEntry entry = (MenuEntry) drawer.getChild(0, i);
                System.out.println("drawer: " + entry.getTitle() + (entry.isSelected() ? "  (selected)" : ""));
            }
            Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            System.out.println("screen: " + content.getClass().getSimpleName());
            ListView list = (ListView) main.findViewById(R.id.ListViewMain);
            for (int i = 0; i < list.getCount(); i++) {
                ServerEntry entry = (ServerEntry) list.getItemAtPosition(i);
                System.out.println("  " + entry.getName() + ": " + entry.getStatus());
            }
            System.out.println(status);
        } finally {
            server.stop();
        }
    }
}
