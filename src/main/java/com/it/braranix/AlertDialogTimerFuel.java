package com.it.braranix;

import android.app.Activity;

/** Tells that the fuel (Bible reading) timer is still running. */
public class AlertDialogTimerFuel {

	public void alertTimerFuel(Activity activity) {
		// This reuses the rest dialog; only the timer word in the message differs.
		AlertDialogTimerRest.show(activity, "fuel");
	}
}
