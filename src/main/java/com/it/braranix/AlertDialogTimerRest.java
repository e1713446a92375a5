/*
 * Shows a one-button "Timer running" alert that names the timer; the connect and fuel alert
 * classes call show with their own word.
 */
package com.it.braranix;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells that the rest timer is still running. */
public class AlertDialogTimerRest {

	public void alertTimer(Activity activity) {
		show(activity, "rest");
	}

	static void show(Activity activity, String timer) {
		new AlertDialog.Builder(activity).setTitle("Timer running")
				.setMessage("Your " + timer + " timer is still running.")
				.setPositiveButton("OK", null).show();
	}
}
