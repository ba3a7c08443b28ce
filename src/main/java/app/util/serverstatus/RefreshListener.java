/*
 * Forwards the swipe-to-refresh callback onRefresh() to the fragment's refresh(), which starts a
 * new status task.
 */
package app.util.serverstatus;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onRefresh() {
		fragment.refresh();
	}
}
