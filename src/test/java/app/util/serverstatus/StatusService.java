package app.util.serverstatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.io.IOException;

/**
 * Serves a folder laid out like stubs/ (worldStatus/gate_status.json and current_status.json) on
 * 127.0.0.1 with nanohttpd's plain file server, and points Global's status URLs at it.
 */
class StatusService {
    static SimpleWebServer start(File root, int port) throws IOException {
        SimpleWebServer server = new SimpleWebServer("127.0.0.1", port, root, true);
        server.start();
        String base = "http://127.0.0.1:" + server.getListeningPort() + "/worldStatus/";
        Global.gateStatusUrl = base + "gate_status.json";
        Global.worldStatusUrl = base + "current_status.json";
        return server;
    }

    /** Runs the main looper until the home screen's status line says the refresh has finished. */
    static String awaitRefresh(Main main) throws InterruptedException {
        TextView updated = (TextView) main.findViewById(R.id.tvTimeUpdated);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (updated.getText().toString().startsWith("Last Updated")) {
                return updated.getText().toString();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no refresh finished: " + updated.getText());
    }
}
