/*
 * Walks the realm picker from the menu item to its close button. The dialog lists the realms, taps
 * mark and unmark rows, and closing saves the pick and shows it on the home screen and again after
 * a restart. rowColor draws a fresh row through the adapter and reads its background colour, which
 * the adapter sets only while marked-row highlighting is on.
 */
package app.util.serverstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private static int rowColor(ListView list, int position) {
        // A null convertView makes getView inflate a new row, so the colour comes from this bind
        // alone.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void menuItemPicksWorldsThatCloseSavesAndShows() throws Exception {
        SimpleWebServer server = StatusService.start(new File("stubs"), 0);
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            StatusService.awaitRefresh(main);
            // With nothing picked, the home list holds only the gate.
            assertEquals(Arrays.asList("Gate Online"), HomeTest.rows(main));

            main.findViewById(R.id.menu_server_list).performClick();
            Dialog dialog = null;
            // Idles the main looper and sleeps, up to 250 rounds of 20 ms (about five seconds),
            // until Robolectric records a dialog; if none appears, the next line fails on the null
            // dialog.
            for (int i = 0; i < 250 && (dialog = ShadowDialog.getLatestDialog()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(dialog.isShowing());
            assertEquals("Please select a realm", shadowOf(dialog).getTitle().toString());
            ListView list = (ListView) dialog.findViewById(R.id.lvServerList);
            // 64 rows, all of type Realm, so the gate, a System entry, is left out of the picker.
            assertEquals(64, list.getCount());
            for (int i = 0; i < list.getCount(); i++) {
                assertEquals(ServerType.Realm, ((ServerEntry) list.getItemAtPosition(i)).getType());
            }

            int marked = main.getResources().getColor(R.color.marked_bg_color);
            int plain = main.getResources().getColor(R.color.default_bg_color);
            // performItemClick with a null view still reaches ServerItemClickListener, which flips
            // the marked flag.
            list.performItemClick(null, 0, 0);
            list.performItemClick(null, 1, 1);
            assertEquals(marked, rowColor(list, 0));
            assertEquals(marked, rowColor(list, 1));
            // A second tap on the same row unmarks it and brings back the default background.
            list.performItemClick(null, 0, 0);
            assertEquals(plain, rowColor(list, 0));
            // Row 1 is Aegis, the only world left marked.
            assertEquals("Aegis", ((ServerEntry) list.getItemAtPosition(1)).getName());

            // The close button dismisses the dialog, saves the pick and refreshes the home screen.
            dialog.findViewById(R.id.btnServerList).performClick();
            assertFalse(dialog.isShowing());
            StatusService.awaitRefresh(main);
            assertEquals(Arrays.asList("Gate Online", "Aegis Online"), HomeTest.rows(main));
            // The saved pick includes Gate, which stays marked though the picker never shows it.
            assertEquals("Gate,Aegis", HomeTest.prefs().getString("picked-servers", null));

            // started again, the app reads the pick back
            main.finish();
            Main again = Robolectric.buildActivity(Main.class).setup().get();
            StatusService.awaitRefresh(again);
            assertEquals(Arrays.asList("Gate Online", "Aegis Online"), HomeTest.rows(again));
        } finally {
            server.stop();
        }
    }
}
