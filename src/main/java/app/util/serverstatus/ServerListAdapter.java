/*
 * Shows servers in R.layout.row: the name, the status word and, in icon mode (the default), the
 * status icon. The realm picker turns on selectable rows and marked-row highlighting, both off by
 * default, and turns the icon off.
 */
package app.util.serverstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import g.library.NetworkUtil.NetworkStatus;

import java.util.List;

class ServerListAdapter extends ArrayAdapter<ServerEntry> {
	/**
	 * Layout id, also handed to the superclass; getView inflates it itself for every row that has
	 * no recycled view.
	 */
	private final int resource;
	/**
	 * The three display flags are read on every getView call, so a setter shows on rows drawn
	 * after the next redraw or notifyDataSetChanged.
	 */
	private boolean iconMode = true;
	private boolean selectable = false;
	private boolean highlightMarked = false;

	ServerListAdapter(Context context, int resource, List<ServerEntry> servers) {
		super(context, resource, servers);
		this.resource = resource;
	}

	public void setIconMode(boolean iconMode) {
		this.iconMode = iconMode;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setHighlightMarked(boolean highlightMarked) {
		this.highlightMarked = highlightMarked;
	}

	@Override
	public boolean isEnabled(int position) {
		// Same answer for every position. With selectable false (the default) every row is
		// disabled, so the list does not pass taps on it to an item-click listener.
		return selectable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every value below must be set on every call or the
		// row would keep another server's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ServerEntry entry = getItem(position);

		TextView name = (TextView) convertView.findViewById(R.id.tvServerName);
		TextView status = (TextView) convertView.findViewById(R.id.tvServerStatus);
		ImageView icon = (ImageView) convertView.findViewById(R.id.ivServerStatus);
		name.setText(entry.getName());
		// The enum constant's name is shown as it is, for example PartialMaintenance.
		status.setText(entry.getStatus().toString());

		// GONE rather than INVISIBLE, so a hidden icon takes no room in the row.
		icon.setVisibility(iconMode ? View.VISIBLE : View.GONE);
		// The same icons that GcmIntentService picks for the gate's status codes.
		int iconId = R.drawable.grey_goobbue_transparent;
		// None and any status not tested here keep the grey default.
		if (entry.getStatus() == NetworkStatus.Online) {
			iconId = R.drawable.green_malboro_transparent;
		} else if (entry.getStatus() == NetworkStatus.PartialMaintenance) {
			iconId = R.drawable.purple_baby_behemoth_transparent;
		} else if (entry.getStatus() == NetworkStatus.Offline) {
			iconId = R.drawable.red_bomb_transparent;
		}
		icon.setImageResource(iconId);

		// Colours are written only when highlighting is on, and then for marked and unmarked rows
		// alike, so a recycled row that was marked goes back to the default colours once unmarked.
		if (highlightMarked) {
			// One foreground colour serves both texts, chosen by the same marked flag as the
			// background.
			int fgColor = getContext().getResources().getColor(entry.isMarked() ? R.color.marked_fg_color : R.color.default_fg_color);
			convertView.setBackgroundColor(getContext().getResources().getColor(entry.isMarked() ? R.color.marked_bg_color : R.color.default_bg_color));
			name.setTextColor(fgColor);
			status.setTextColor(fgColor);
		}
		return convertView;
	}
}
