/*
 * Opens the realm picker. The background step collects every Realm-type server into this task's
 * own list, and the UI step shows them in a CustomDialog with selectable rows, marked servers
 * highlighted and a close button.
 */
package app.util.serverstatus;

import android.os.AsyncTask;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import g.library.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

class ServerStatusHost extends AsyncTask<Void, Void, Void> {
    final HomeFragment fragment;

    ServerStatusHost(HomeFragment fragment) {
        this.fragment = fragment;
    }

	List<ServerEntry> realms = new ArrayList<ServerEntry>();

	@Override
	protected Void doInBackground(Void... params) {
		for (ServerEntry entry : fragment.app.getServers()) {
			if (entry.getType() == ServerType.Realm) {
				realms.add(entry);
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The one-argument constructor leaves params 0, so the dialog wraps its content both ways.
		CustomDialog dialog = new CustomDialog(fragment.getActivity());
		// Must come before setContentView, since Android rejects feature requests once content has
		// been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_server);
		dialog.setTitle("Please select a realm");

		ServerListAdapter adapter = new ServerListAdapter(fragment.getActivity(), R.layout.row, realms);
		adapter.setSelectable(true);
		adapter.setIconMode(false);
		adapter.setHighlightMarked(true);

		ListView lv = (ListView) dialog.findViewById(R.id.lvServerList);
		lv.setAdapter(adapter);
		lv.setSelector(android.R.color.transparent);
		// The row-click and close listeners receive this task, plus the adapter or dialog they act
		// on.
		lv.setOnItemClickListener(new ServerItemClickListener(this, adapter));

		ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.btnServerList);
		closeBtn.setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}
}
