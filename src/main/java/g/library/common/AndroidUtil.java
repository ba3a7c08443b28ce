/*
 * Checks that the device can use Google Play services before an activity depends on them.
 * Recoverable problems show a resolution dialog; other problems show a toast and close the
 * activity.
 */
package g.library.common;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class AndroidUtil {

	// declaration	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 5000;

	/**
	 * Checks availability of google services
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkPlayServices(Activity activity) {	
		
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable errors get the library's dialog, tagged with request code 5000; false is
            // returned either way, so callers cannot assume the services are ready once the dialog
            // closes.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else {
                Toast.makeText(activity, "This device is not supported as no play service is found.", Toast.LENGTH_LONG).show();
                // Closes the calling activity after the toast.
                activity.finish();
            }
            return false;
        }
        return true;
	}

    public static boolean test(){
        return true;
    }
}
