/*
 * Shows the marked servers and their status. The list is bound to app.getRealms(), which
 * ServerStatusTask refills in the background; showLastUpdated then refreshes the adapter and the
 * timestamp text. A refresh starts from refresh(), from the swipe gesture through RefreshListener,
 * and from onResume(), while the realm menu item runs ServerStatusHost instead. Every started task
 * is kept in tasks so onDestroy() can cancel them all.
 */
package app.util.serverstatus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import g.library.common.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends Fragment {
	private final String tag = HomeFragment.class.getName();
	Global app;
	protected ListView listView;
	SwipeRefreshLayout refreshLayout;
	private ServerListAdapter adapter;
	private TextView updatedText;
	/**
	 * Grows by one for each refresh or picker opening until onDestroy() clears it.
	 */
	private List<AsyncTask<Void, Void, Void>> tasks = new ArrayList<AsyncTask<Void, Void, Void>>();

	private void startRefresh() {
		// Sorted before the task starts so the realms it copies keep ServerComparator's order.
		sortServers();
		showUpdating();

		AsyncTask<Void, Void, Void> task = new ServerStatusTask(this);
		tasks.add(task);
		task.execute();
	}

	private void sortServers() {
		Collections.sort(app.getServers(), new ServerComparator());
	}

	private void showRealmPicker() {
		AsyncTask<Void, Void, Void> task = new ServerStatusHost(this);
		tasks.add(task);
		task.execute();
	}

	public void refresh() {
		startRefresh();
	}

	/**
	* show a text message that says "updating"
	*/
	public void showUpdating() {
		setStatusText("Updating...");
	}

	/**
	* show a text message that says "last updated" + time
	*/
	public void showLastUpdated() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setStatusText("Last Updated on: " + CommonUtil.getCurrentDateTime());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main, container, false);

		app = (Global) getActivity().getApplicationContext();
		// Reloads preferences and rebuilds app.getServers() from them each time this view is
		// built.
		app.loadAll();

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		setupList(rootView);

		updatedText = (TextView) rootView.findViewById(R.id.tvTimeUpdated);

		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.context_menu_server, menu);
	}

	public void setupList(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.ListViewMain);
		listView.setSelector(android.R.color.black);
		listView.setOnScrollListener(new ScrollListener(this));
		adapter = new ServerListAdapter(getActivity(), R.layout.row, app.getRealms());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	public void setStatusText(String text) {
		if (updatedText != null) {
			updatedText.setText(text);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are matched by title text against R.string.server_list, and every item
		// reports handled, matched or not.
		boolean serverListPicked = getActivity().getString(R.string.server_list).equals(item.getTitle());

		if (serverListPicked) {
			showRealmPicker();
			return true;
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) also interrupts a running background download; tasks that have already
		// finished are unaffected.
		for (int i = 0; i < tasks.size(); i++) {
			AsyncTask<Void, Void, Void> task = tasks.get(i);
			if (task != null) {
				task.cancel(true);
			}
		}
		tasks.clear();
	}

}
