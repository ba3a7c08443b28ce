/*
 * Builds a navigation menu with one group of entries, shows it in an expandable list kept open,
 * and replaces the content frame's fragment when an entry is tapped. The constants serve as entry
 * ids. getChildId hands them back as the click id, and the switch in onChildClick matches on them.
 * Group clicks are consumed and only expand the group. onResume refreshes the adapter so rows
 * redraw with the entries' current selected flags.
 */
package app.util.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.util.serverstatus.HomeFragment;
import app.util.serverstatus.InfoFragment;
import app.util.serverstatus.R;
import app.util.serverstatus.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class SlidingListFragment extends Fragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * These values are both MenuEntry ids and switch labels in onChildClick, so they must stay
	 * distinct.
	 */
	private final int HOME = 101;
	private final int SETTINGS = 107;
	private final int INFO = 108;
	private MenuAdapter adapter;
	private ExpandableListView listView;
	private int currentPosition = 0;

	/**
	 * Calls getActivity(), so it must run while the fragment is attached, as it does from
	 * onCreateView.
	 */
	private List<MenuGroup> buildMenuItems() {
		List<MenuGroup> groups = new ArrayList<MenuGroup>();

		// The group is given id 1 and no icon. The three entries get localized titles and the
		// constant ids above.
		MenuGroup webGroup = new MenuGroup(1, null);
		webGroup.addChild(HOME, getActivity().getResources()
				.getString(R.string.home), R.drawable.ic_dia_blue);

		webGroup.addChild(SETTINGS, getActivity().getResources()
				.getString(R.string.settings), R.drawable.ic_dia_blue);

		webGroup.addChild(INFO, getActivity().getResources()
				.getString(R.string.about), R.drawable.ic_dia_blue);
		groups.add(webGroup);
		return groups;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		List<MenuGroup> groups = buildMenuItems();

		View view = inflater.inflate(R.layout.sliding_list, container, false);
		this.listView = (ExpandableListView) view.findViewById(R.id.sliding_list);

		// A null indicator hides the default expand and collapse arrow.
		this.listView.setGroupIndicator(null);
		this.listView.setOnGroupClickListener(this);
		this.listView.setOnChildClickListener(this);

		this.adapter = new MenuAdapter(getActivity(), groups);
		this.listView.setAdapter(this.adapter);

		// Every group is expanded after the adapter is set. The count is read once before the
		// loop.
		for (int i = 0, count = this.adapter.getGroupCount(); i < count; i++) {
			this.listView.expandGroup(i);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter stays null until onCreateView has run.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		Fragment newFragment = null;
		// id is the MenuEntry id taken from MenuAdapter.getChildId, not the child's position in the
		// list.
		switch ((int) id) {
		case HOME:
			newFragment = new HomeFragment();
			break;
		case SETTINGS:
			newFragment = new SettingsFragment();
			break;
		case INFO:
			newFragment = new InfoFragment();
			break;
		}

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.show(newFragment);
		// Custom animations apply only to operations added after this call, so it comes before
		// replace.
		ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(R.id.content_frame, newFragment);
		ft.commit();
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true stops the default toggle, so a click never collapses the group and only
		// expands it.
		listView.expandGroup(groupPosition);
		return true;
	}
}
