/*
 * Enables swipe refresh only while the list is scrolled to the top, so pulling down mid-list
 * scrolls instead of refreshing.
 */
package app.util.serverstatus;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final HomeFragment fragment;

    ScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty or missing list counts as the top; a first child whose top is -40 disables
		// refresh.
		int topRowVerticalPosition = fragment.listView == null || fragment.listView.getChildCount() == 0 ? 0 : fragment.listView.getChildAt(0).getTop();
		fragment.refreshLayout.setEnabled(topRowVerticalPosition >= 0);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
