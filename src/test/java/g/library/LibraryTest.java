package g.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import app.util.serverstatus.R;

import com.sun.net.httpserver.HttpServer;

import g.library.CustomWebClient.Method;
import g.library.NetworkUtil.NetworkStatus;
import g.library.common.AndroidUtil;
import g.library.common.CommonUtil;
import g.library.common.TimeDiff;
import g.library.common.TimeUtil;
import g.library.data.CustomPreference;
import g.library.security.CryptoUtil;
import g.library.view.CustomDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A port on 127.0.0.1 that nothing listens on. */
    private static int closedPort() throws Exception {
        // Port 0 takes a free port from the system; closing the socket leaves that number with no
        // listener, which the failure cases rely on.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        socket.close();
        return socket.getLocalPort();
    }

    @Test
    public void cryptoDecryptGivesBackWhatEncryptTook() throws Exception {
        // A null second argument is accepted on both calls; the ciphertext must differ from the
        // input and decrypt back to it.
        String encrypted = CryptoUtil.encrypt("gate is up", null);
        assertNotEquals("gate is up", encrypted);
        assertEquals("gate is up", CryptoUtil.decrypt(encrypted, null));
    }

    @Test
    public void webClientGetsAndPostsAgainstLocalServer() throws Exception {
        // echoes the method, the X-Test header and the body; /big5 answers in Big5
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path. It echoes the method, the X-Test header (null when
        // absent) and the body, ended by a line break; /big5 instead answers with three characters
        // in Big5.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String text = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " " + body + "\n";
            byte[] bytes = exchange.getRequestURI().getPath().equals("/big5") ? "伺服器".getBytes("Big5") : text.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count, which for the Big5 text is larger than its character
            // count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The expected text has no trailing line break, so downloadString drops the one the
            // handler sends.
            assertEquals("GET hello ", CustomWebClient.downloadString(url, Collections.singletonMap("X-Test", "hello"), null, Method.Get));
            // Post sends the map form-encoded, with the space as a plus sign, and sends no X-Test
            // header, which the echo prints as null.
            assertEquals("POST null a=b+c", CustomWebClient.downloadString(url, null, Collections.singletonMap("a", "b c"), Method.Post));
            // The extra argument decodes the reply as Big5.
            assertEquals("伺服器", CustomWebClient.downloadString(url + "/big5", null, null, Method.Get, Charset.CHARSET_BIG5));
            HttpResponse response = NetworkUtil.postData(url, Collections.singletonMap("k", "v"));
            assertEquals(200, response.getStatusLine().getStatusCode());
            // postData hands back the raw response, so its body keeps the line break.
            assertEquals("POST null k=v\n", EntityUtils.toString(response.getEntity()));
            // Both calls return the same client object.
            assertSame(HttpClientFactory.getThreadSafeClient(), HttpClientFactory.getThreadSafeClient(1, 1));

            String down = "http://127.0.0.1:" + closedPort();
            // With no listener on the port, downloadString gives an empty string and
            // downloadStream gives null, and neither throws.
            assertEquals("", CustomWebClient.downloadString(down, Method.Get));
            assertNull(CustomWebClient.downloadStream(down, null, null, Method.Post));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pingFindsOpenPortsAndNetworkStateIsRead() throws Exception {
        try (ServerSocket open = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
            // Accepts and closes connections until the try block closes the server socket, which
            // ends the loop with an exception.
            new Thread(() -> {
                try {
                    while (true) {
                        open.accept().close();
                    }
                } catch (Exception closed) {
                }
            }).start();
            assertEquals(NetworkStatus.Online, NetworkUtil.pingServer("127.0.0.1", open.getLocalPort()));
            // two threads pinging at once each get their own connection's answer
            Callable<Boolean> pings = () -> {
                // Two such tasks run at once on the pool, 200 pings each; any answer other than
                // Online fails the task.
                for (int i = 0; i < 200; i++) {
                    if (NetworkUtil.pingServer("127.0.0.1", open.getLocalPort()) != NetworkStatus.Online) {
                        return false;
                    }
                }
                return true;
            };
            ExecutorService threads = Executors.newFixedThreadPool(2);
            for (Future<Boolean> allOnline : threads.invokeAll(Arrays.asList(pings, pings))) {
                assertTrue(allOnline.get());
            }
            threads.shutdown();
        }
        // A port with no listener reads as None; the third argument is passed as 500.
        assertEquals(NetworkStatus.None, NetworkUtil.pingServer("127.0.0.1", closedPort(), 500));
        // Robolectric reports an active network by default; clearing it makes isOnline false.
        assertTrue(NetworkUtil.isOnline(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isOnline(app));
    }

    @Test
    public void playServicesCheckShowsTheLibrarysDialogWhereNoneAreInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric has no Play Services, so the check fails and shows the library's dialog.
        assertFalse(AndroidUtil.checkPlayServices(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ioReadsStreamsFilesResourcesAndHex() throws Exception {
        // With no separator given, every line is followed by a line break, the last one too; a
        // null separator joins the lines.
        assertEquals("a\nb\n", IO.convertStreamToString(new ByteArrayInputStream("a\nb".getBytes(StandardCharsets.UTF_8))));
        assertEquals("ab", IO.convertStreamToString(new ByteArrayInputStream("a\nb".getBytes(StandardCharsets.UTF_8)), null));
        // The separator also follows the last line, and a null stream gives an empty string.
        assertEquals("伺服器|", IO.convertStreamToString(new ByteArrayInputStream("伺服器".getBytes("Big5")), Charset.CHARSET_BIG5, "|"));
        assertEquals("", IO.convertStreamToString(null, "\n"));
        // Hex is upper case with two digits per byte, and the separator goes only between bytes.
        assertEquals("0A:FF", IO.bytesToHex(new byte[] { 0x0A, (byte) 0xFF }, ':'));
        assertEquals("0AFF", IO.bytesToHex(new byte[] { 0x0A, (byte) 0xFF }, null));

        File file = File.createTempFile("iotest", ".txt");
        Files.write(file.toPath(), "a\nb".getBytes(StandardCharsets.UTF_8));
        try (FileInputStream in = new FileInputStream(file)) {
            // Reading the file drops its line breaks.
            assertEquals("ab", IO.readFromFileInputStream(in));
        }
        // The raw server resource begins with the gate entry.
        assertTrue(ResourceManager.readRawFileContent(app.getResources(), R.raw.server).startsWith("Gate===True=2;\n"));
        // Signatures are set on Robolectric's package info so getDebugKeyPrint has one to read;
        // the expected print is in bytesToHex's colon-separated form.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0102") };
        assertEquals("0C:A6:23:E2:85:5F:2C:75:C8:42:AD:30:2F:E8:20:E4:1B:4D:19:7D", IO.getDebugKeyPrint(app, app.getPackageName()));
    }

    @Test
    public void datesAndTimesAreComputed() {
        Calendar parsed = Calendar.getInstance();
        // The three groups are read as day, month and year, and text around the match is ignored.
        parsed.setTime(DateTimeFuncs.parseDate("due 25/12/2013 or later", "(\\d+)/(\\d+)/(\\d+)"));
        assertEquals(2013, parsed.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, parsed.get(Calendar.MONTH));
        assertEquals(25, parsed.get(Calendar.DAY_OF_MONTH));
        // Text with no match gives null.
        assertNull(DateTimeFuncs.parseDate("no date", "(\\d+)/(\\d+)/(\\d+)"));
        assertTrue(DateTimeFuncs.isToday(new Date()));
        // A date two days back is not today.
        assertFalse(DateTimeFuncs.isToday(new Date(System.currentTimeMillis() - 2 * 86400000L)));

        Date min = new Date(0);
        // 1 day, 2 hours, 3 minutes, 4 seconds and 5 ms after the epoch: ((26 × 60 + 3) × 60 + 4)
        // × 1000 + 5 = 93784005 ms.
        Date max = new Date(((((1 * 24 + 2) * 60 + 3) * 60) + 4) * 1000L + 5);
        // The difference comes back split into days, hours, minutes, seconds and milliseconds.
        assertArrayEquals(new long[] { 1, 2, 3, 4, 5 }, TimeDiff.getTimeDifference(max, min));
        // With a field given, only that part comes back, 4 seconds here, and the swapped argument
        // order still gives a positive value.
        assertEquals(4, TimeDiff.getTimeDifference(min, max, TimeDiff.TimeField.SECOND));
        // main is run only to show that it completes.
        TimeDiff.main(new String[0]);
        // Tokyo is nine hours ahead of UTC, and equal zones give 0.
        assertEquals(9f, TimeUtil.getHourOffset("UTC", "Asia/Tokyo"), 0f);
        assertEquals(0f, TimeUtil.getHourOffset("UTC", "UTC"), 0f);
    }

    @Test
    public void commonUtilFormatsAndChecks() throws Exception {
        assertEquals("", CommonUtil.checkNull(null));
        // Blank text also gets the default.
        assertEquals("x", CommonUtil.checkNull("  ", "x"));
        // Each word gets an upper-case first letter and a lower-case rest.
        assertEquals("Hello World", CommonUtil.getCamelCase("hello wORLD"));
        assertEquals("07", CommonUtil.padZero(7));
        assertEquals("005", CommonUtil.padZero("5", 3));
        // Numbers under 1000 stay unchanged; with true, larger ones are shortened to one decimal
        // with K or M.
        assertEquals("999", CommonUtil.translateNumber(999));
        assertEquals("1.5K", CommonUtil.translateNumber(1500, true));
        assertEquals("2.5M", CommonUtil.translateNumber(2500000, true));
        // Without true, a large number is split into its M, K and unit parts.
        assertEquals("1M 234K 567", CommonUtil.translateNumber(1234567));
        assertTrue(CommonUtil.isPrefix("abc", new String[] { " ", " ab" }));
        assertFalse(CommonUtil.isPrefix("abc", new String[] { "b" }));
        assertArrayEquals(new String[] { "a", "b" }, CommonUtil.string2StrArr("a,b"));
        // Commas split the string, and an empty string gives null rather than an empty array.
        assertNull(CommonUtil.string2StrArr(""));
        assertTrue(CommonUtil.requestTooRapid(new Date()));
        // The current time counts as too rapid; a date 63 seconds back does not.
        assertFalse(CommonUtil.requestTooRapid(new Date(System.currentTimeMillis() - 63000)));
        assertTrue(CommonUtil.getCurrentDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(CommonUtil.getCurrentTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        // This is the same version name the app's title shows.
        assertEquals("1.0", CommonUtil.getVersionName(app, app.getClass()));

        CommonUtil.writeBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "written");
        // writeBitmap adds .png to the name and writes the file into external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "written.png").length() > 0);
    }

    @Test
    public void preferencesReadTypedValuesAndDialogsTakeTheirSize() {
        app.getSharedPreferences("lib", Context.MODE_PRIVATE).edit().putBoolean("b", true).putInt("i", 7).putFloat("f", 1.5f).putString("s", "x").commit();
        CustomPreference prefs = new CustomPreference(app, "lib");
        assertTrue(prefs.getBoolean("b"));
        // A missing key returns the given default, or an empty string from getString when no
        // default is given.
        assertTrue(prefs.getBoolean("missing", true));
        assertEquals(7, prefs.getInt("i"));
        assertEquals(3, prefs.getInt("missing", 3));
        assertEquals(1.5f, prefs.getFloat("f", 0f), 0f);
        assertEquals("x", prefs.getString("s"));
        assertEquals("", prefs.getString("missing"));
        app.getSharedPreferences("other", Context.MODE_PRIVATE).edit().putString("s", "o").commit();
        // Opening a second preference file leaves the first instance reading its own file.
        new CustomPreference(app, "other");
        assertEquals("x", prefs.getString("s"));
        prefs.getEditor().putString("s", "y").commit();
        // The editor writes to the same file the getters read.
        assertEquals("y", prefs.getString("s"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog full = new CustomDialog(activity, 0, CustomDialog.LAYOUT_CUSTOMIZATION.FULL_HORIZONTAL.getValue());
        full.setContentView(new View(activity));
        full.show();
        WindowManager.LayoutParams size = full.getWindow().getAttributes();
        // FULL_HORIZONTAL spans the width and wraps the height.
        assertEquals(LayoutParams.MATCH_PARENT, size.width);
        assertEquals(LayoutParams.WRAP_CONTENT, size.height);
        CustomDialog both = new CustomDialog(activity, 0, 3);
        both.setContentView(new View(activity));
        both.show();
        // The test expects the raw value 3 to give a full-height window as well.
        assertEquals(LayoutParams.MATCH_PARENT, both.getWindow().getAttributes().height);
    }
}
