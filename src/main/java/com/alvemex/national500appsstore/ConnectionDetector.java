/*
 * Reports whether the device has an active, connected network through the system
 * ConnectivityManager, and shows OK-only alert dialogs. The context given to the constructor is
 * used only for the connectivity check; each alert uses the context passed to that call.
 */
package com.alvemex.national500appsstore;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, and shows alerts about it.
 */
public class ConnectionDetector {
	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline
		// instead of throwing. The tests clear the active network this way to go offline.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows an alert with the title and message and an OK button that closes it.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		// A null listener on the OK button keeps AlertDialog's default behaviour, which dismisses
		// the dialog when the button is pressed.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
