/*
 * Refreshes server status for HomeFragment. The background step rebuilds realms from the marked
 * servers, resets every status, then applies the gate and world JSON results by case-insensitive
 * name. The UI step refreshes the list and stops the swipe spinner.
 */
package app.util.serverstatus;

import android.os.AsyncTask;
import android.util.Log;

import g.library.CustomWebClient;
import g.library.CustomWebClient.Method;
import g.library.NetworkUtil;
import g.library.NetworkUtil.NetworkStatus;

import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

class ServerStatusTask extends AsyncTask<Void, Void, Void> {
    final HomeFragment fragment;

    ServerStatusTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	protected Void doInBackground(Void... params) {
		// realms shares entries with servers, so statuses set below also show in the list. Each
		// status starts as None, and stays None when a download fails or a code is unknown.
		fragment.app.getRealms().clear();
		for (ServerEntry entry : fragment.app.getServers()) {
			entry.setStatus(NetworkStatus.None);
			if (entry.isMarked()) {
				fragment.app.getRealms().add(entry);
			}
		}
		// -1 stands for a failed gate fetch, which leaves the gate entry at None.
		int gateStatus = -1;

		try {
			String jsonString = CustomWebClient.downloadString(Global.gateStatusUrl, Method.Get);
			JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
			gateStatus = json.getInt("status");
		} catch (Exception ex) {
			Log.e("getOfficialServerStatus-gate", ex.toString());
		}

		for (ServerEntry entry : fragment.app.getServers()) {
			if (!"gate".equalsIgnoreCase(entry.getName())) {
				continue;
			}
			// Only the first entry named gate is updated: 1 means Online and 0 means Offline.
			if (1 == gateStatus) {
				entry.setStatus(NetworkStatus.Online);
			} else if (0 == gateStatus) {
				entry.setStatus(NetworkStatus.Offline);
			}
			break;
		}

		try {
			String jsonString = CustomWebClient.downloadString(Global.worldStatusUrl, Method.Get);
			JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();

			// Example: {"A":1,"B":3} sets A to Online and B to Offline. An exception on one key
			// stops the loop but keeps the statuses already set.
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				for (ServerEntry entry : fragment.app.getServers()) {
					if (!key.equalsIgnoreCase(entry.getName())) {
						continue;
					}

					int status = json.getInt(key);
					if (1 == status) {
						entry.setStatus(NetworkStatus.Online);
					} else if (2 == status) {
						entry.setStatus(NetworkStatus.PartialMaintenance);
					} else if (3 == status) {
						entry.setStatus(NetworkStatus.Offline);
					}
				}
			}
		} catch (Exception ex) {
			Log.e("getOfficialServerStatus-realm", ex.toString());
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		fragment.showLastUpdated();
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onPreExecute() {
		boolean isOnline = NetworkUtil.isOnline(fragment.getActivity());

		// This is only a warning; the download still runs.
		if (!isOnline) {
			fragment.setStatusText("Phone network may be unstable now.");
		}
	}
}
