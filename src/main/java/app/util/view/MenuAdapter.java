/*
 * Turns a list of MenuGroup objects, each holding MenuEntry children, into the group and child
 * rows of an ExpandableListView. Group rows come from one layout. Child rows show the entry title
 * and are coloured by the entry's selected flag. Group ids are list positions, while child ids are
 * the entries' own ids. Rows are inflated only when the list passes no view to reuse.
 */
package app.util.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.util.serverstatus.R;

import java.util.List;

public class MenuAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<MenuGroup> groups;
	private LayoutInflater inflater;

	public MenuAdapter(Context context, List<MenuGroup> groups) {
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The Integer id is unboxed here, so a null MenuEntry id throws NullPointerException.
		return groups.get(groupPosition).getChildren().get(childPosition).getId();
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A reused view keeps the text and colours of the entry it last showed, so the steps below
		// set title, typeface and both colours on every call.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.sliding_menu_item_child, parent,
					false);
		}
		MenuEntry item;
		item = groups.get(groupPosition).getChildren().get(childPosition);
		TextView txtViewItem = (TextView) convertView
				.findViewById(R.id.sliding_menu_child_title);
		txtViewItem.setText(item.getTitle());
		int fgColorRes;
		int bgColorRes;
		int typefaceStyle;
		// Each branch sets all three values, so a row reused from a selected entry is reset to
		// defaults for an unselected one.
		if (item.isSelected()) {
			fgColorRes = R.color.marked_fg_color;
			bgColorRes = R.color.marked_bg_color;
			typefaceStyle = Typeface.BOLD;
		} else {
			fgColorRes = R.color.default_fg_color;
			bgColorRes = R.color.default_bg_color;
			typefaceStyle = Typeface.NORMAL;
		}
		// A null typeface with a style keeps the view's default font family and applies only bold
		// or normal.
		txtViewItem.setTypeface(null, typefaceStyle);
		txtViewItem.setTextColor(context.getResources().getColor(
				fgColorRes));
		txtViewItem.setBackgroundColor(context.getResources().getColor(
				bgColorRes));
		
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getChildren creates an empty list when none exists, so a group without entries reports 0
		// rather than failing.
		return groups.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position doubles as the id. For example, a single group gets id 0.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.sliding_menu_item, parent, false);
		}

		MenuGroup group = (MenuGroup) getGroup(groupPosition);
		group.getIcon();

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Child ids come from MenuEntry ids and must be unique for this to hold.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is clickable, so the list's child click listener is called for each entry.
		return true;
	}

}
