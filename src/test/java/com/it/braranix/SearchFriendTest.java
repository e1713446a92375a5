/*
 * Checks that SearchFriend lists the members whose name matches the term stored in the "search"
 * preferences and shows each one's country. It also checks that tapping a row starts
 * Friendsprofile with that member's id saved as friendid in the "friends" preferences.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendTest {

	@Test
	public void listsTheMembersWhoseNameMatchesAndATapOpensTheProfile() throws Exception {
		// The nanoTime suffix makes the name unique in the shared store, so exactly one member can
		// match and the count of 1 holds.
		String name = "Quinn" + System.nanoTime();
		String other = signIn(name);
		Server.store.first("users", "id", other).put("country", "Wales");
		signIn("Sam");
		Context app = RuntimeEnvironment.getApplication();
		// The term is stored before the activity is built, because nothing sets it after setup.
		app.getSharedPreferences("search", 0).edit().putString("searchname", name).commit();

		SearchFriend search = Robolectric.buildActivity(SearchFriend.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.listSearchFriend);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.textEncourage)).getText().toString());
		assertEquals("Wales", ((TextView) row.findViewById(R.id.textCountry)).getText().toString());

		// The click records the row's member id, which is then checked in the "friends"
		// preferences.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(Friendsprofile.class.getName(), next.getComponent().getClassName());
		assertEquals(other, app.getSharedPreferences("friends", 0).getString("friendid", ""));
	}
}
