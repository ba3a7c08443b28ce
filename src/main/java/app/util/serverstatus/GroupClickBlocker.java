/*
 * Group-click listener of Main's drawer: takes the tap so the one group stays open.
 */
package app.util.serverstatus;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final Main main;

    GroupClickBlocker(Main main) {
        this.main = main;
    }

	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		parent.expandGroup(groupPosition);
		return true;
	}
}
