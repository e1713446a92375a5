package com.it.braranix;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import backend.Server;

/** Starts the server stand-in once per test JVM and makes members as the app does. */
public class TestSupport {

	public static void startServer() throws Exception {
		Server.start();
	}

	/** Calls a service of the stand-in over HTTP, as the app's screens do, and returns the first Head element. */
	public static JSONObject call(String serviceMethod, String... params) throws Exception {
		// Parameters come as name, value pairs. A trailing name without a value is dropped, only
		// values are URL-encoded, and a final '&' is left on the URL.
		StringBuilder url = new StringBuilder("http://webservices.example/" + serviceMethod + "?");
		for (int i = 0; i + 1 < params.length; i += 2) {
			url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
		}
		try (InputStream in = new URL(url.toString()).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter reads the whole body as one token. An empty body throws.
			return new JSONObject(s.useDelimiter("\\A").next()).getJSONArray("Head").getJSONObject(0);
		}
	}

	/** Registers a member with a unique email, signs them in and makes them the app's user; returns the id. */
	public static String signIn(String firstName) throws Exception {
		startServer();
		// The lowercased name plus nanoTime keeps emails unique across tests sharing one store.
		String email = firstName.toLowerCase() + System.nanoTime() + "@mail.example";
		call("signin_user.asmx/Register_New", "firstname", firstName, "lastname", "Tester", "emailid", email,
				"password", "secret", "usertype", "Normal");
		String id = call("signin_user.asmx/Login", "emailid", email, "password", "secret").getString("id");
		// Screens built after this call act as this member.
		Global.globalUserID = id;
		return id;
	}

	/** Runs the main looper until the condition holds (AsyncTasks work on real threads), for at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten-second deadline. Between checks, the main looper runs posted work and the sleep
		// gives background threads time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// One last check after the deadline, so a condition met at the final moment passes and
		// anything else fails with this message.
		assertTrue("condition not reached in time", condition.call());
	}

	/** Lays the list out at a new size, as when the keyboard hides: it throws if its rows changed unnotified. */
	static void layout(android.widget.AbsListView list) {
		// Growing the bottom by one pixel changes the size, so the list really lays out its rows
		// again.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
	}

	/** Picks the date in the date dialog just shown and presses its OK button, as a user does. */
	public static void pickDate(java.time.LocalDate date) {
		android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog
				.getLatestDialog();
		// DatePicker months are zero-based and LocalDate months one-based: March, 3, becomes 2.
		dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so work the OK click posted takes effect before returning.
		ShadowLooper.idleMainLooper();
	}

	/** Opens MainActivity as SignIn does for the signed-in member, with the flame levels SignIn stored. */
	public static MainActivity mainScreen(String level) {
		android.content.SharedPreferences.Editor flame = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("flame", 0).edit();
		// All thirteen sections get the same level, mirrored in the Global fields below.
		for (String section : new String[] { "profile", "sharper", "fuel", "seed", "rest", "minus", "connect", "soma",
				"pace", "flareup", "wildfire", "journal", "plus" }) {
			flame.putString(section, level);
		}
		flame.commit();
		Global.profile_flame = Global.sharper_flame = Global.fuel_flame = Global.seed_flame = Global.rest_flame = level;
		Global.minus_flame = Global.connect_flame = Global.soma_flame = Global.pace_flame = level;
		Global.flareup_flame = Global.wildfire_flame = Global.journal_flame = Global.plus_flame = level;
		return org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the drawer row and waits until the page it opens has loaded; returns that page. */
	public static android.support.v4.app.Fragment page(MainActivity main, int row) throws Exception {
		android.widget.ListView drawer = (android.widget.ListView) main.findViewById(R.id.drawer);
		// A row view is built because performItemClick needs one. The position is also passed as
		// the id.
		drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
		// A page shows a progress dialog while loading. The test waits until none is showing.
		waitFor(() -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
				|| !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		return main.getSupportFragmentManager().findFragmentById(R.id.main);
	}
}
