package com.it.braranix;

import android.app.Activity;

/** Tells that the connect timer is still running. */
public class AlertDialogTimerConnect {

	public void alertTimerConnect(Activity activity) {
		// This reuses the rest dialog; only the timer word in the message differs.
		AlertDialogTimerRest.show(activity, "connect");
	}
}
