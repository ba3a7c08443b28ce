/*
 * Holds application-wide state shared by the activity, fragments, tasks and push receiver: the
 * full server list, the picked servers, and push, ad and widget-timer settings kept in a
 * CustomPreference store. loadPreferences creates that store, so it must run before
 * loadServers(true) or savePreferences; loadAll does both in order. loadServers rebuilds the
 * servers list in place from semicolon-separated server definitions. The refresh task then copies
 * the marked entries into realms, which the home list displays.
 */
package app.util.serverstatus;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import g.library.IO;
import g.library.NetworkUtil.NetworkStatus;
import g.library.data.CustomPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Global extends Application {
    private final String tag = Global.class.getSimpleName();

    /**
     * ServerStatusTask reads worldStatusUrl as a JSON object mapping server names to codes 1 to 3,
     * and expects gateStatusUrl to hold an integer "status" field.
     */
    public static String worldStatusUrl = "http://frontier.ffxiv.com/worldStatus/current_status.json";
    public static String gateStatusUrl = "http://frontier.ffxiv.com/worldStatus/gate_status.json";
    public static String headlineUrl = "http://frontier.ffxiv.com/news/headline.json";

    private final String prefsName = "FFXIVServerStatus_ARR_v2";
    public final String statusLogKey = "status-monitor-log";
    /**
     * Fixed to "production", so isDebug returns false and the debug log lines stay off.
     */
    private final String buildType = "production";

    private Display display;
    private CustomPreference prefs;
    /**
     * servers holds every parsed entry, and realms is the marked subset rebuilt by each refresh
     * and shown in the home list, so the two share ServerEntry objects.
     */
    private List<ServerEntry> servers = new ArrayList<ServerEntry>();
    private List<ServerEntry> realms = new ArrayList<ServerEntry>();
    private int shortScreenSide = 0;
    private int longScreenSide = 0;
    private boolean adsAllowed = true;
    private boolean widgetTimerStarted = false;
    private int refreshIntervalMs = 3000;
    private boolean pushRegistered = false;
    private boolean firstRun = true;
    private String allServersList;
    private String allServersPref = "";
    private String pickedServersPref = "";

    private boolean widgetTimerMode = false;
    private boolean widgetTimerStartedPref = false;

    /**
     * Labels are picked by index through widgetTimerInterval (default 2, "30 Minutes");
     * autoStopLabels and soundLabels pair with widgetTimerAutoStop and widgetTimerSound the same
     * way.
     */
    private String[] intervalLabels = new String[] { "15 Minutes", "20 Minutes", "30 Minutes", "1 Hour" };
    private int widgetTimerInterval = 2;

    private String[] autoStopLabels = new String[] { "Don't Stop.", "As soon as servers are up.", "Another round after servers are up.", "2 more rounds after servers are up.", "3 more rounds after servers are up." };
    private int widgetTimerAutoStop = 1;

    private String[] soundLabels = new String[] { "None", "KWEHHHH! (Chocobo)" };
    private int widgetTimerSound = 0;

    private String widgetIds = "";
    private String monitorLog = "";
    public final String osVersion = Build.VERSION.RELEASE;

    public void setTimerSound(int widgetTimerSound) {
        this.widgetTimerSound = widgetTimerSound;
    }

    public void setPickedServers(String pickedServersPref) {
        this.pickedServersPref = pickedServersPref;
    }

    public void setTimerStarted(boolean widgetTimerStarted) {
        this.widgetTimerStartedPref = widgetTimerStarted;
    }

    public void setTimerAutoStop(int widgetTimerAutoStop) {
        this.widgetTimerAutoStop = widgetTimerAutoStop;
    }

    public boolean isPushRegistered() {
        return pushRegistered;
    }

    public void setPushRegistered(boolean pushRegistered) {
        this.pushRegistered = pushRegistered;
    }

    public boolean isDebug() {
        return "debug".equalsIgnoreCase(this.buildType);
    }

    /**
     * Joins names with commas and no spaces, skipping unmarked entries when markedOnly is set.
     * Example: Gate (marked), A (unmarked) and B (marked) with markedOnly give "Gate,B"; an empty
     * or all-unmarked list gives "".
     */
    public String buildServerString(List<ServerEntry> serverList, boolean markedOnly) {
        String marked = "";
        for (ServerEntry se : serverList) {
            if (markedOnly && !se.isMarked()) {
                continue;
            }
            if (marked.length() > 0) {
                marked += ",";
            }
            marked += se.getName();
        }
        Log.d(tag, "Picked Servers Found: " + marked);
        return marked;
    }

    /**
     * Clears servers and refills it, so the list returned by getServers stays the same object but
     * holds new entries. With updateListOnly, the server text and picked names come from
     * preferences. Otherwise the picked names come from pickedServersPref, and allServersList
     * starts empty, so the list is read from the raw resource.
     */
    public void loadServers(boolean updateListOnly) {
        String markedServers = null;
        allServersList = "";

        if (updateListOnly) {
            allServersList = prefs.getString("all-servers-list");
            markedServers = prefs.getString("picked-servers");
            markedServers = markedServers.trim();
        } else {
            markedServers = getPickedServers().trim();
            if (isDebug()) {
                Log.d(tag, "Load Picked 2: " + getPickedServers());
            }
        }
        // An empty picked string splits to one empty token, which matches only a server with an
        // empty name.
        String[] marked = markedServers.split(",");

        try {
            String[] parts;
            boolean isMarked = true;

            // Clearing inside the try means a failed resource read leaves servers empty rather
            // than stale.
            servers.clear();
            if (allServersList == null || allServersList.length() <= 0) {
                allServersList = readServerList();
            }
            // Each entry is split on "=" and needs at least five fields: name first, marked flag
            // fourth, type code fifth. Example: "Gate===False=2" gives Gate, "", "", False, 2,
            // which is not marked unless "gate" is picked, with type System. Shorter entries are
            // dropped.
            for (String s : allServersList.split(";")) {
                s = s.trim();
                parts = s.split("\\=");
                if (parts.length >= 5) {
                    isMarked = Boolean.parseBoolean(parts[3]);
                    for (String m : marked) {
                        // A picked name, compared ignoring case, turns a false flag from the list
                        // into true; it never clears a true one.
                        if (parts[0].equalsIgnoreCase(m)) {
                            isMarked = true;
                        }
                    }
                    servers.add(new ServerEntry(parts[0], "", "", NetworkStatus.None, isMarked, ServerType.parseCode(parts[4])));
                }
            }
        } catch (Exception ex) {
            // Any parse or read error is logged and keeps whatever entries were added before it.
            Log.e(tag + "-load()", ex.toString());
        }
    }

    /**
     * clear() drops every key first, so a setting not written below is lost on save.
     * picked-servers is rebuilt from the servers' marked flags, not from pickedServersPref.
     */
    public void savePreferences() {
        SharedPreferences.Editor editor = prefs.getEditor();
        editor.clear();
        editor.putString("all-servers-list", allServersList);
        editor.putString("picked-servers", buildServerString(this.servers, true));
        editor.putBoolean("push-registered", this.pushRegistered);
        editor.putBoolean("ads-allowed", this.adsAllowed);
        editor.putBoolean("widget-timer-mode-enabled", this.widgetTimerMode);
        editor.putBoolean("widget-timer-started", this.widgetTimerStartedPref);
        editor.putInt("widget-timer-interval", this.widgetTimerInterval);
        editor.putInt("widget-timer-auto-stop", this.widgetTimerAutoStop);
        editor.putInt("widget-timer-sound", this.widgetTimerSound);
        editor.putString("widget-ids", this.widgetIds);
        editor.putString("status-monitor-log", this.monitorLog);
        editor.commit();

        if (isDebug()) {
            Log.d(tag, "Preference Updated.");
        }
    }

    public void loadAll() {
        loadPreferences();
        loadServers(false);
    }

    /**
     * Must run before any other method that touches prefs, which stays null until here. Missing
     * values fall back to the defaults given, such as ads allowed and timer interval 2.
     */
    public void loadPreferences() {
        prefs = new CustomPreference(this, this.prefsName);
        this.setAllServersList(prefs.getString("all-servers-list"));
        this.setPickedServers(prefs.getString("picked-servers"));
        this.setPushRegistered(prefs.getBoolean("push-registered"));
        this.setAdsAllowed(prefs.getBoolean("ads-allowed", true));
        this.setTimerModeEnabled(prefs.getBoolean("widget-timer-mode-enabled", false));
        this.setTimerStarted(prefs.getBoolean("widget-timer-started", false));
        this.setTimerInterval(prefs.getInt("widget-timer-interval", 2));
        this.setTimerAutoStop(prefs.getInt("widget-timer-auto-stop", 1));
        this.setTimerSound(prefs.getInt("widget-timer-sound", 1));
        this.setWidgetIds(prefs.getString("widget-ids"));
        this.setStatusMonitorLog(prefs.getString("status-monitor-log"));

        if (isDebug()) {
            Log.d(tag, "Ads Shown: " + this.adsAllowed + "; Widget Timer: " + this.widgetTimerMode + "; Started: " + this.widgetTimerStartedPref + "; Interval: " + this.widgetTimerInterval);
        }
    }

    public String readServerList() throws IOException {
        return IO.convertStreamToString(getResources().openRawResource(R.raw.server));
    }

    public List<ServerEntry> getServers() {
        return servers;
    }

    public String getPickedServers() {
        return pickedServersPref;
    }

    public void setTimerInterval(int widgetTimerInterval) {
        this.widgetTimerInterval = widgetTimerInterval;
    }

    /**
     * Stores the longer and shorter edge whatever the orientation: a 1080x1920 display gives long
     * 1920 and short 1080 either way it is held.
     */
    public void setDisplay(Display display) {
        this.display = display;
        if (display.getWidth() > display.getHeight()) {
            longScreenSide = display.getWidth();
            shortScreenSide = display.getHeight();
        } else {
            longScreenSide = display.getHeight();
            shortScreenSide = display.getWidth();
        }
    }

    public void setWidgetIds(String ids) {
        this.widgetIds = ids;
    }

    public List<ServerEntry> getRealms() {
        return realms;
    }

    public void setAllServersList(String servers) {
        this.allServersPref = servers;
    }

    public void setAdsAllowed(boolean adsAllowed) {
        this.adsAllowed = adsAllowed;
    }

    public void setTimerModeEnabled(boolean enabled) {
        widgetTimerMode = enabled;

    }

    public void setStatusMonitorLog(String log) {
        monitorLog = log;
    }
}
