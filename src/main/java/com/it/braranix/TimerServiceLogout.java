/*
 * Logs the user out after a short count: a background thread ticks a shared counter once a second
 * and, when it reaches 12, clears the stored session and toggle values, stops the three timer
 * services, resets their flags and opens the sign-in screen.
 */
package com.it.braranix;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class TimerServiceLogout extends Service {

	Thread logoutThread;
	MainActivity mainActivity;
	Dialog dialog;

	@Override
	public int onStartCommand(Intent intent, int flag, int startID) {
		// Each start resets the counter, so the countdown begins again from 0.
		Global.logoutTime = 0;
		Global.logoutCheck = true;
		mainActivity = new MainActivity();
		// Counts seconds and logs the user out once the counter reaches 12.
		logoutThread = new Thread(new Runnable() {
			public void run() {
				while (Global.logoutCheck) {
					try {
						Thread.sleep(1000);
						Global.logoutTime++;
						// Checking for exactly 12 fires once, because the flag is cleared first
						// and the loop ends after this pass.
						if (Global.logoutTime == 12) {
							Global.logoutCheck = false;
							logout();
							stopSelf();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		});
		logoutThread.start();

		return START_STICKY;

	}

	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void logout() {
		String uid = null;
		SharedPreferences sh = getSharedPreferences("session",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = sh.edit();
		// Putting a null string into the session preferences removes the id key.
		edit.putString("id", uid);
		edit.commit();
		SharedPreferences shp = getSharedPreferences("toggle",
				MODE_PRIVATE);
		SharedPreferences.Editor editToggle = shp.edit();
		editToggle.putString("togglevalue", "");
		editToggle.commit();
		stopService(new Intent(getApplicationContext(), TimerServices.class));
		stopService(new Intent(getApplicationContext(),
				TimerServiceRest.class));
		stopService(new Intent(getApplicationContext(),
				TimerServiceFuel.class));
		Global.timerFlagFuel = false;
		Global.timerFlagRest = false;
		Global.timerFlag = false;
		Global.buttonFlagRest = true;
		Global.buttonFlag = true;
		Global.buttonFlagFuel = true;

		Intent i = new Intent(getApplicationContext(), SignIn.class);
		// Starting an activity from a service context needs the new-task flag.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
}
