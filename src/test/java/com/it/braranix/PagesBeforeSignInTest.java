/*
 * Opens screens that need no sign-in: only the server is started. The Membership grid must match
 * the stored plans row for row. The Terms and About pages must show the content of their pages
 * row, found by name, under the right action bar title.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class PagesBeforeSignInTest {

	@Test
	public void membershipListsTheOffersOfTheStandIn() throws Exception {
		TestSupport.startServer();
		Membership membership = Robolectric.buildActivity(Membership.class).setup().get();
		final GridView grid = (GridView) membership.findViewById(R.id.gridViewPhotos);
		waitFor(() -> grid.getAdapter() != null);
		List<Row> plans = Server.store.where("plans");
		// Cell 2 is compared with plans row 2, so the grid keeps store order and shows price as
		// $price and years as For n Year.
		assertEquals(plans.size(), grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("$" + plans.get(2).s("price"), ((TextView) cell.findViewById(R.id.textDollarsPay)).getText().toString());
		assertEquals("For " + plans.get(2).s("years") + " Year", ((TextView) cell.findViewById(R.id.textYearsPay)).getText().toString());
	}

	private static void assertShows(Class<? extends Activity> page, String title, String content) throws Exception {
		Activity activity = Robolectric.buildActivity(page).setup().get();
		final TextView text = (TextView) activity.findViewById(R.id.textPageContent);
		// Waits for the fetched text to arrive. The nanoTime suffixes mean only this test's rows
		// can match.
		waitFor(() -> text.getText().toString().equals(content));
		assertEquals(title, activity.getActionBar().getTitle());
	}

	@Test
	public void termsAndAboutPagesShowTheirStoredTexts() throws Exception {
		TestSupport.startServer();
		String terms = "Terms " + System.nanoTime();
		String about = "About " + System.nanoTime();
		Server.store.add("pages", "name", "terms", "content", terms);
		Server.store.add("pages", "name", "about", "content", about);
		assertShows(TermPrivacy.class, "Term & Privacy", terms);
		assertShows(ABoutUs.class, "About Us", about);
	}
}
