/*
 * Drives the Rest and Seed section pages of MainActivity under Robolectric and checks each action
 * against the in-process backend store. Each test signs in a new member and opens a page by its
 * drawer row: 4 for Rest and 3 for Seed. It then clicks widgets as a user would and polls with
 * waitFor until the asynchronous fetch or toast arrives before it asserts. The rest timer's state
 * lives in static Global fields that all tests share, so idleTimer resets them after each test.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.layout;
import static com.it.braranix.TestSupport.mainScreen;
import static com.it.braranix.TestSupport.page;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** The Rest page's timer and meditations, the Seed page's spiritual gifts. */
@RunWith(RobolectricTestRunner.class)
public class RestSeedTest {

	/**
	 * Runs after each test, even a failing one, so a test that leaves the rest timer running
	 * (buttonFlagRest false) does not hand that state to the next test.
	 */
	@After
	public void idleTimer() {
		Global.buttonFlagRest = true;
		Global.timerFlagRest = false;
		Global.totalTimeRest = 0;
	}

	/**
	 * The cast works for the rest Button too, because Button extends TextView. An id for any other
	 * kind of view throws ClassCastException.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Matches the latest toast exactly, so the expected text must carry any leading space, as in "
	 * Successfully".
	 */
	private static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theRestTimerSendsItsMinutesForTodayWeekAndMonth() throws Exception {
		// The returned id is the member's userid in store queries.
		String me = signIn("Ray");
		MainActivity main = mainScreen("1");
		// The member is new, so the day total starts at zero.
		View page = page(main, 4).getView();
		assertEquals("Today > 0 min.", text(page, R.id.textDayRest));
		Button rest = (Button) page.findViewById(R.id.rest);
		rest.performClick();
		// The first click starts TimerServiceRest and switches the button to its stop state, which
		// shows as buttonFlagRest going false.
		assertEquals(TimerServiceRest.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertEquals("Rest Stop", rest.getText().toString());
		assertFalse(Global.buttonFlagRest);

		Global.totalTimeRest = 4; // what TimerServiceRest counts after four minutes
		// The second click stops the timer and toasts the minutes read from Global.totalTimeRest.
		// A new member has no earlier rest, so the 4 must appear unchanged in the day, week and
		// month totals.
		rest.performClick();
		assertEquals("Your rest time is 4 minutes", ShadowToast.getTextOfLatestToast());
		// Saving replaces the page's fragment, so the test waits for a view other than the old one
		// rather than reading the old, outdated view.
		waitFor(() -> Global.buttonFlagRest && main.getSupportFragmentManager().findFragmentById(R.id.main).getView() != page);
		View again = main.getSupportFragmentManager().findFragmentById(R.id.main).getView();
		// The totals arrive asynchronously, so the day total is polled. Once it shows, the week
		// and month totals are read directly.
		waitFor(() -> text(again, R.id.textDayRest).equals("Today > 4 min."));
		assertEquals("This Week > 4 min.", text(again, R.id.textWeekRest));
		assertEquals("This Month > 4 min.", text(again, R.id.textMonthRest));
		assertEquals("Rest Start", text(again, R.id.rest));
		assertNotNull(Server.store.first("journal", "section", "Rest", "userid", me, "text", "4 minutes of rest"));
	}

	@Test
	public void aMeditationIsScheduledForTheDayAndTimeGiven() throws Exception {
		String me = signIn("Med");
		View page = page(mainScreen("1"), 4).getView();
		page.findViewById(R.id.meditation).performClick();
		// With neither date nor time set, the click is refused with a toast.
		assertEquals("Complete your fields", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.date_select).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 0 is January. The label shows 1/15/2030, while
		// the store keeps 2030-01-15.
		picker.updateDate(2030, 0, 15);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper so the date label is set before it is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("1/15/2030", text(page, R.id.text_date));
		page.findViewById(R.id.meditation).performClick();
		// A date alone is still refused, because a time is needed as well.
		assertEquals("Complete your fields", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.time)).setText("06:30");
		page.findViewById(R.id.meditation).performClick();
		waitToast(" Successfully");
		assertNotNull(Server.store.first("meditations", "userid", me, "date", "2030-01-15", "time", "06:30"));
	}

	@Test
	public void spiritualGiftsAreListedAddedUpToFourDeletedAndActedOn() throws Exception {
		String me = signIn("Gil");
		// One gift is seeded straight into the store, so the list starts at 1 and reaches the
		// limit of four after three submissions.
		Server.store.add("spiritualgifts", "userid", me, "gift", "Mercy");
		View page = page(mainScreen("1"), 3).getView();
		ListView list = (ListView) page.findViewById(R.id.listGift);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		String[] gifts = { "Faith", "Teaching", "Giving", "Healing" };
		for (int i = 0; i < gifts.length; i++) {
			((EditText) page.findViewById(R.id.editGiftSubmit)).setText(gifts[i]);
			page.findViewById(R.id.btnSubmitGift).performClick();
			// the list moves in the next layout pass, before the gifts are fetched again
			layout(list);
			waitToast(i < 3 ? "Successfully" : "Already have 4 spiritual gifts.Delete some to add new ones.");
			// The expected count is min(i + 2, 4): for i = 0..3 that gives 2, 3, 4 and then 4,
			// because the fourth submission is refused.
			final int count = Math.min(i + 2, 4);
			waitFor(() -> list.getAdapter().getCount() == count);
		}
		// The refused fourth gift must not reach the store.
		assertNull(Server.store.first("spiritualgifts", "userid", me, "gift", "Healing"));

		// Row 0 is the seeded gift. Deleting it leaves three gifts, with Faith moving to the top.
		list.getAdapter().getView(0, null, list).findViewById(R.id.textSeedDelete).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertNull(Server.store.first("spiritualgifts", "userid", me, "gift", "Mercy"));
		assertEquals("Faith", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textSeedName)).getText());

		// The row's add-faith control opens a dialog whose view is the EditText. Confirming it
		// stores a journal entry in the ActOfKindness section, tagged with the gift.
		list.getAdapter().getView(0, null, list).findViewById(R.id.textSeedAddFaith).performClick();
		AlertDialog addFaith = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Faith", shadowOf(addFaith).getTitle().toString());
		((EditText) shadowOf(addFaith).getView()).setText("Prayed with Ann");
		addFaith.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("Successfully");
		assertNotNull(Server.store.first("journal", "section", "ActOfKindness", "userid", me, "gift", "Faith",
				"text", "Prayed with Ann"));
	}
}
