/*
 * Row-click listener for the home list that holds its HomeFragment; onItemClick takes no action,
 * so tapping a row changes nothing.
 */
package app.util.serverstatus;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    ItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
