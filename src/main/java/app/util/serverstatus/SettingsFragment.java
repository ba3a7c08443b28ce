/*
 * The settings screen: one check box that turns push notifications on or off, saved at once.
 */
package app.util.serverstatus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Set in onCreateView and read by the check-box listener, which is attached only after this is
	 * set.
	 */
	private Global app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.settings, container, false);
		app = (Global) getActivity().getApplicationContext();

		CheckBox pushBox = (CheckBox) rootView.findViewById(R.id.cbPushNotification);
		// The box gets its stored state before the listener is attached, so showing the screen
		// does not trigger a save.
		pushBox.setChecked(app.isPushRegistered());
		pushBox.setOnCheckedChangeListener(this);
		return rootView;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle is written at once; MainTest expects it under the push-registered
		// preference, and a new Main shows it back.
		app.setPushRegistered(isChecked);
		app.savePreferences();
	}
}
