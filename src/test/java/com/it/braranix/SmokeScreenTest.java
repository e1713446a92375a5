/*
 * Checks each button on the Smoke screen. Each must open SmokeScreen titled with its own label and
 * list only the flare-ups meant for that button's audience. The test seeds the backend store with
 * members linked by church, city, friendship and sharp links, and with flare-ups that differ in
 * kind, share setting and age. It signs the viewing member in last, so Global.globalUserID names
 * them. Each list loads asynchronously, so the test waits for an adapter before it reads the row
 * texts.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SmokeScreenTest {

	/**
	 * Signs in a new member, which also makes them the app's user, then sets one field on their
	 * stored row.
	 */
	private static String member(String name, String field, String value) throws Exception {
		String id = signIn(name);
		Server.store.first("users", "id", id).put(field, value);
		return id;
	}

	/**
	 * Adds a flare-up dated daysAgo days before today, written in ISO form.
	 */
	private static void flare(String userId, String kind, String text, String share, int daysAgo) {
		Server.store.add("flareups", "userid", userId, "kind", kind, "text", text, "share", share,
				"date", LocalDate.now().minusDays(daysAgo).toString());
	}

	@Test
	public void eachSmokeButtonOpensItsListTitledWithItsLabel() throws Exception {
		// The nanoTime suffixes keep church and city unique, so rows from other tests cannot
		// match.
		String church = "Zion" + System.nanoTime(), city = "Leeds" + System.nanoTime();
		String soma = member("Sara", "churchname", church);
		String friend = member("Finn", "city", "Elsewhere");
		String sharp = member("Paul", "churchname", "Other" + church);
		String neighbour = member("Nina", "city", city);
		flare(soma, "request", "Soma request", "Soma", 0);
		flare(soma, "praise", "Soma praise", "Soma", 1);
		flare(soma, "praise", "Old soma praise", "Soma", 3);
		flare(soma, "request", "Private request", "private", 0);
		flare(friend, "request", "Friend request", "Friends", 0);
		flare(friend, "praise", "Friend praise", "Friends", 0);
		flare(neighbour, "request", "Neighbour request", "Soma", 0);
		flare(neighbour, "praise", "Neighbour praise", "Friends", 0);
		flare(neighbour, "praise", "Neighbour secret", "private", 0);
		flare(sharp, "request", "Sharp request", "Sharps", 0);
		flare(sharp, "praise", "Sharp praise", "Sharps", 0);
		// Mia is signed in last, in Sara's church and Nina's city, so she is the viewer.
		String me = member("Mia", "churchname", church);
		Server.store.first("users", "id", me).put("city", city);
		// Friendship is stored in both directions; the sharp link only runs from Mia to Paul.
		Server.store.add("friends", "userid", me, "friendid", friend);
		Server.store.add("friends", "userid", friend, "friendid", me);
		Server.store.add("sharps", "userid", me, "sharpid", sharp);

		int[] buttons = { R.id.btnFlareUpRequestSmoke, R.id.btnSomaPraiseSmoke, R.id.btnFriendRequestSmoke,
				R.id.btnFriendPraiseSmoke, R.id.btnNeighboursRequestSmoke, R.id.btnNeighboursPraiseSmoke,
				R.id.btnSharperRequestSmoke, R.id.btnSharperPraiseSmoke };
		// Expected row texts for each button, in order. The first list holds the Soma, Friend and
		// Sharp requests. The Soma praise list holds only today's praise, not the private one or
		// the one from three days ago.
		String[][] expected = { { "Soma request", "Friend request", "Sharp request" }, { "Soma praise" },
				{ "Friend request" }, { "Friend praise" }, { "Neighbour request" }, { "Neighbour praise" },
				{ "Sharp request" }, { "Sharp praise" } };
		Smoke smoke = Robolectric.buildActivity(Smoke.class).setup().get();
		for (int b = 0; b < buttons.length; b++) {
			Button button = (Button) smoke.findViewById(buttons[b]);
			button.performClick();
			// Builds SmokeScreen from the intent the click started.
			Intent intent = shadowOf(smoke).getNextStartedActivity();
			SmokeScreen screen = Robolectric.buildActivity(SmokeScreen.class, intent).setup().get();
			assertEquals(button.getText().toString(), screen.getActionBar().getTitle().toString());
			final ListView list = (ListView) screen.findViewById(R.id.listSmokeScreen);
			waitFor(() -> list.getAdapter() != null);
			List<String> texts = new ArrayList<>();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textReq)).getText().toString());
			}
			// The button label is the failure message, so a failure names the list that differed.
			assertEquals(button.getText().toString(), Arrays.asList(expected[b]), texts);
		}
	}
}
