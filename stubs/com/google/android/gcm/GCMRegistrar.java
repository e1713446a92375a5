// Stand-in for Google Cloud Messaging's GCMRegistrar (push messaging; no network here): the five calls the app makes.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * No push service answers here: register() asks nobody, so the device stays
 * unregistered and getRegistrationId() returns "" (the id would be stored,
 * as the real library stores it, in the preferences read below).
 */
public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	// the real one throws when the device lacks Google services; this one accepts every device
	public static void checkDevice(Context context) {
	}

	// the real one checks the manifest's GCM permissions and receiver; nothing to check here
	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Log.i(TAG, "no push service in this build: stays unregistered");
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
