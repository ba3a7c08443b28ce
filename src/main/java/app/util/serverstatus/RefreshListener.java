/*
 * Forwards the swipe-to-refresh callback a() to the fragment's refresh(), which starts a new
 * status task.
 */
package app.util.serverstatus;

import android.support.v4.widget.br;

class RefreshListener implements br {
    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void a() {
		fragment.refresh();
	}
}
