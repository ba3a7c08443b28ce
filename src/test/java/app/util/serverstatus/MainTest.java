/*
 * Drives Main's navigation under Robolectric: its title and start screen, the drawer and the
 * second sliding menu that swap the fragment in content_frame, and the push check box that
 * survives a restart. Each test serves the stubs folder through StatusService, so the home
 * screen's fetch has somewhere to go. content idles the main looper before it looks up the
 * fragment. selected joins the titles of the drawer's selected entries, so a single selected entry
 * gives its title alone.
 */
package app.util.serverstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.util.view.MenuAdapter;
import app.util.view.MenuEntry;
import app.util.view.SlidingListFragment;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private SimpleWebServer server;

    @Before
    public void startStatusService() throws Exception {
        // Port 0 picks any free port, and start writes it into Global's status URLs.
        server = StatusService.start(new File("stubs"), 0);
    }

    @After
    public void stopStatusService() {
        server.stop();
    }

    private static Fragment content(Main main) {
        // Runs posted work, such as a pending fragment transaction, before the lookup; without it
        // the previous screen could still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the row at a flat position of an expandable list: 0 the group, 1 to 3 its entries. */
    static void tap(ExpandableListView list, int position) {
        // getChildAt counts laid-out rows, so the flat positions line up only while the group is
        // expanded and all four rows are shown.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static String selected(Main main) {
        MenuAdapter drawer = (MenuAdapter) ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        String titles = "";
        for (int i = 0; i < drawer.getChildrenCount(0); i++) {
            MenuEntry entry = (MenuEntry) drawer.getChild(0, i);
            // Unselected entries add nothing; two selected entries would show both titles run
            // together.
            titles += entry.isSelected() ? entry.getTitle() : "";
        }
        return titles;
    }

    @Test
    public void opensTitledWithVersionOnHome() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The title carries the version name, which LibraryTest reads as 1.0.
        assertEquals("Server Status v1.0", main.getTitle().toString());
        assertEquals("Home", selected(main));
        assertTrue(content(main) instanceof HomeFragment);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer);
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);

        tap(drawer, 2);
        assertTrue(content(main) instanceof SettingsFragment);
        assertEquals("Settings", selected(main));
        // A drawer tap also closes the drawer.
        assertFalse(layout.isDrawerOpen(drawer));
        tap(drawer, 3);
        // The info screen's root view is a TextView holding about_text.
        assertEquals(main.getString(R.string.about_text), ((TextView) content(main).getView()).getText().toString());
        assertEquals("Info", selected(main));
        tap(drawer, 1);
        assertTrue(content(main) instanceof HomeFragment);
        tap(drawer, 0);
        // Tapping the group leaves it expanded, since GroupClickBlocker expands it and takes the
        // click.
        assertTrue(drawer.isGroupExpanded(0));

        // the second side menu, hosted by an activity with a content_frame
        SlidingListFragment menu = new SlidingListFragment();
        // Added with a tag and no container. commitNow runs the transaction at once, so the menu's
        // view exists for the next line.
        main.getSupportFragmentManager().beginTransaction().add(menu, "menu").commitNow();
        ExpandableListView list = (ExpandableListView) menu.getView().findViewById(R.id.sliding_list);
        tap(list, 2);
        // Taps in this menu also replace the content_frame of the activity that hosts it.
        assertTrue(content(main) instanceof SettingsFragment);
        tap(list, 3);
        assertTrue(content(main) instanceof InfoFragment);
        tap(list, 1);
        assertTrue(content(main) instanceof HomeFragment);
        tap(list, 0);
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void pushCheckBoxIsSavedAndShownAfterRestart() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tap((ExpandableListView) main.findViewById(R.id.left_drawer), 2);
        CheckBox push = (CheckBox) content(main).getView().findViewById(R.id.cbPushNotification);
        // Push starts off until the user turns it on.
        assertFalse(push.isChecked());
        push.performClick();
        // The tap writes push-registered at once, without leaving the screen.
        assertTrue(HomeTest.prefs().getBoolean("push-registered", false));

        main.finish();
        // A new activity in the same application reads the saved value, so the box starts checked.
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        tap((ExpandableListView) again.findViewById(R.id.left_drawer), 2);
        assertTrue(((CheckBox) content(again).getView().findViewById(R.id.cbPushNotification)).isChecked());
    }
}
