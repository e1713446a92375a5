/*
 * Tests MainActivity's drawer pages, search, edit menu and logout, using TestSupport's
 * mainScreen() to open the screen at a flame level and page() to select a drawer row. Each check
 * reads the intent the screen started, along with the preferences or server rows that action
 * changed.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.mainScreen;
import static com.it.braranix.TestSupport.page;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachDrawerRowOpensItsPageWithTheFlameSizedByTheLevel() throws Exception {
		signIn("Dora");
		MainActivity main = mainScreen("4");
		String[] pages = { "Home", "Sharper", "Fuel", "Seed", "Rest", "Minus", "Connect", "Soma", "Pace", "Flareup",
				"Wildfire", "com.braranix.journal.Journal", "Plus" };
		for (int row = pages.length - 1; row >= 0; row--) {
			// Names that already contain a dot are fully qualified; the others are in the app's
			// package.
			String name = pages[row].contains(".") ? pages[row] : "com.it.braranix." + pages[row];
			assertEquals(name, page(main, row).getClass().getName());
			// The action bar title is the drawer label for that row, taken from main.data.
			assertEquals(main.data[row], main.getActionBar().getTitle());
		}
		ListView drawer = (ListView) main.findViewById(R.id.drawer);
		// At level "4" the drawer row's flame is 70 wide, while the flame on the fifth page is 80
		// wide.
		assertEquals(70, drawer.getAdapter().getView(4, null, drawer).findViewById(R.id.imageListContent)
				.getLayoutParams().width);
		assertEquals(80, page(main, 4).getView().findViewById(R.id.imageView1).getLayoutParams().width);
	}

	@Test
	public void searchOpensSearchFriendWithTheQuery() throws Exception {
		signIn("Sid");
		MainActivity main = mainScreen("1");
		// Passing true submits the query, which stores it under "searchname" and opens
		// SearchFriend.
		main.search.setQuery("Anna", true);
		assertEquals(SearchFriend.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Anna", main.getSharedPreferences("search", 0).getString("searchname", ""));
	}

	@Test
	public void theEditMenuOpensEdit() throws Exception {
		signIn("Eve");
		MainActivity main = mainScreen("1");
		shadowOf(main).clickMenuItem(R.id.menuEdit);
		assertEquals(Edit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutSignsOutAtTheServerAndReturnsToSignIn() throws Exception {
		String me = signIn("Lou");
		Server.store.first("users", "id", me).put("gcmid", "device-1");
		SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("session", 0);
		session.edit().putString("id", me).commit();
		MainActivity main = mainScreen("1");
		// Row 13 comes after the thirteen pages and shows a logout confirmation instead of a page.
		page(main, 13);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Signing out at the server is asynchronous, so the test polls until a screen has been
		// started.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
		// Runs the activity's destroy path, so anything it would start while closing is seen by
		// the next check.
		ReflectionHelpers.callInstanceMethod(main, "performDestroy"); // as the finish() ends it
		assertNull(shadowOf(main).getNextStartedActivity()); // no home screen covers sign-in
		assertNull(session.getString("id", null));
		// Logout clears the device id stored for the member on the server, and the "id" preference
		// is removed.
		assertEquals("", Server.store.first("users", "id", me).s("gcmid"));
	}
}
