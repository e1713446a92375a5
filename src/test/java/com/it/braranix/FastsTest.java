/*
 * Tests of the future and past fast lists, and of deleting a thing or a fast that the backend has
 * already dropped. Fasts are seeded straight into the store's fasts table. open builds a screen
 * and waits for its list adapter, and rows turns each list row into one string made of its date,
 * start and end texts.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class FastsTest {

	/**
	 * Adds a fasts row with thingid "0", the date in ISO form and the given times, and returns the
	 * new row's id.
	 */
	static String seedFast(String me, String thing, LocalDate date, String start, String end) {
		return Server.store.add("fasts", "userid", me, "thingid", "0", "thing", thing, "date", date.toString(),
				"start", start, "end", end).s("id");
	}

	/**
	 * Matches the lists' date format: month-day-year with no padding, so 5 March 2026 gives
	 * "3-5-2026".
	 */
	static String shown(LocalDate d) {
		return d.getMonthValue() + "-" + d.getDayOfMonth() + "-" + d.getYear();
	}

	/** The three texts of each row of the list. */
	static List<String> rows(ListView list) {
		// Each row is inflated fresh with no convertView, and the three TextViews are joined with
		// single spaces.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.textDatefuture)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textStartfuture)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textEndfuture)).getText());
		}
		return out;
	}

	static ListView open(Class<? extends Activity> screen, int listId) throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void futureFastsListsThoseStillAheadAndRemovesOne() throws Exception {
		String me = signIn("Fern");
		LocalDate today = LocalDate.now(), week = today.plusDays(7);
		seedFast(me, "Coffee", week, "07:00", "12:00");
		seedFast(me, "Sweets", today.minusDays(1), "08:00", "09:00");
		seedFast(me, "Television", today, "19:00", "22:00");

		final ListView list = open(Futurefast.class, R.id.listDatafuture);
		// A fast dated today still counts as ahead and yesterday's is left out. Rows are ordered
		// by date, so today's comes first.
		assertEquals(List.of("You will fast from Television on " + shown(today) + " from 19:00 To 22:00",
				"You will fast from Coffee on " + shown(week) + " from 07:00 To 12:00"), rows(list));

		// Removing the first row leaves one in the list, and the store keeps two of the three
		// seeded fasts for this user.
		list.getAdapter().getView(0, null, list).findViewById(R.id.remove).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(List.of("You will fast from Coffee on " + shown(week) + " from 07:00 To 12:00"), rows(list));
		assertEquals(2, Server.store.where("fasts", "userid", me).size());
	}

	@Test
	public void pastFastsListsThoseWhoseDateHasPassed() throws Exception {
		String me = signIn("Pat");
		LocalDate yesterday = LocalDate.now().minusDays(1);
		seedFast(me, "Sweets", yesterday, "08:00", "09:00");
		seedFast(me, "Coffee", LocalDate.now(), "07:00", "12:00");

		ListView list = open(Pastfast.class, R.id.listDatapast);
		// Only yesterday's fast is past. Its row shows "Wastage" even though it was seeded with
		// thing "Coffee".
		assertEquals(List.of("You fasted from Wastage on " + shown(yesterday) + " from 08:00 To 09:00"), rows(list));
	}

	@Test
	public void aThingOrFastAlreadyGoneShowsWrongParam() throws Exception {
		String me = signIn("Stan");
		String thing = Server.store.add("things", "userid", me, "thing", "Coffee").s("id");
		seedFast(me, "Coffee", LocalDate.now(), "07:00", "08:00");
		final Minusdata minus = Robolectric.buildActivity(Minusdata.class).setup().get();
		final ListView things = (ListView) minus.findViewById(R.id.listData);
		final ListView fasts = open(Futurefast.class, R.id.listDatafuture);
		waitFor(() -> things.getAdapter() != null);
		// Both screens are loaded before the rows behind them are removed, so each delete reaches
		// a backend that no longer has that record.
		Server.store.remove("things", "id", thing);
		Server.store.remove("fasts", "userid", me);

		things.getAdapter().getView(0, null, things).findViewById(R.id.deleteMinusData).performClick();
		waitFor(() -> "Wrong param".equals(ShadowToast.getTextOfLatestToast()));
		// The failed delete leaves Minusdata open. Resetting the toasts makes the second wait need
		// a fresh "Wrong param".
		assertFalse(minus.isFinishing());
		ShadowToast.reset();
		fasts.getAdapter().getView(0, null, fasts).findViewById(R.id.remove).performClick();
		waitFor(() -> "Wrong param".equals(ShadowToast.getTextOfLatestToast()));
		// The failed removal keeps the fast's row in the list.
		assertEquals(1, fasts.getAdapter().getCount());
	}
}
