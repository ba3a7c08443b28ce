/*
 * Row-click listener of the realm picker: a tap turns that world's marked flag over and redraws
 * the list.
 */
package app.util.serverstatus;

import android.view.View;
import android.widget.AdapterView;

class ServerItemClickListener implements AdapterView.OnItemClickListener {
    final ServerStatusHost host;
    final ServerListAdapter adapter;

    ServerItemClickListener(ServerStatusHost host, ServerListAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServerEntry entry = adapter.getItem(position);
		entry.setMarked(!entry.isMarked());
		adapter.notifyDataSetChanged();
	}
}
