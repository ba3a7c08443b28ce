/*
 * Close-button listener of the realm picker: closes the dialog, saves the picked worlds and
 * refreshes the home list.
 */
package app.util.serverstatus;

import android.view.View;

import g.library.view.CustomDialog;

class DialogDismissListener implements View.OnClickListener {
    final ServerStatusHost host;
    final CustomDialog dialog;

    DialogDismissListener(ServerStatusHost host, CustomDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

	public void onClick(View view) {
		dialog.dismiss();
		host.fragment.app.savePreferences();
		host.fragment.refresh();
	}
}
