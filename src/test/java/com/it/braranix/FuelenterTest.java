/*
 * Tests the Fuel reading-time screen, whose timer state lives in the static Global fields
 * buttonFlagFuel, timerFlagFuel, totalTimeFuel and timeAddFuel. @Before puts that state back to
 * idle before each test. open() builds the screen and waits until its "Today" total matches.
 * startStop() presses the one start/stop button, and when stopping it waits until the minutes are
 * sent and Fuelenter is started again. The totals are read from the server each time the screen
 * opens.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class FuelenterTest {

	@Before
	public void idleTimer() {
		// buttonFlagFuel true means the button offers Start and no timer is running.
		Global.buttonFlagFuel = true;
		Global.timerFlagFuel = false;
		Global.totalTimeFuel = 0;
		Global.timeAddFuel = 0;
	}

	private static Fuelenter open(final String today) throws Exception {
		final Fuelenter screen = Robolectric.buildActivity(Fuelenter.class).setup().get();
		waitFor(() -> text(screen, R.id.textDayFuel).equals("Today > " + today + " min."));
		return screen;
	}

	private static String text(Fuelenter screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks start or stop; for stop waits until the minutes are sent and the screen restarted. */
	private static void startStop(Fuelenter screen) throws Exception {
		// The direction is decided before the click, because the click flips buttonFlagFuel.
		boolean stopping = !Global.buttonFlagFuel;
		screen.findViewById(R.id.btnStartTimeFuel).performClick();
		if (stopping) {
			// The flag turns true again only after the stop has finished sending its minutes.
			waitFor(() -> Global.buttonFlagFuel);
			Intent restart = shadowOf(screen).getNextStartedActivity();
			assertEquals(Fuelenter.class.getName(), restart.getComponent().getClassName());
		}
	}

	@Test
	public void startRunsTheFuelTimerAndStopSendsItsMinutes() throws Exception {
		String me = signIn("Tim");
		Fuelenter screen = open("0");

		startStop(screen);
		// Starting launches TimerServiceFuel and sets the running flags, and a newly opened screen
		// shows "Fuel Stop".
		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals(TimerServiceFuel.class.getName(), service.getComponent().getClassName());
		assertFalse(Global.buttonFlagFuel);
		assertTrue(Global.timerFlagFuel);
		assertEquals("Fuel Stop", ((Button) open("0").findViewById(R.id.btnStartTimeFuel)).getText().toString());

		// The service does not count here, so the total is set directly.
		Global.totalTimeFuel = 3; // what TimerServiceFuel counts after three minutes
		startStop(screen);
		assertTrue(ShadowToast.showedToast("Your reading time is 3 minutes"));
		assertFalse(Global.timerFlagFuel);
		// Stopping reports the minutes, zeroes the total, clears timerFlagFuel and stops the
		// service.
		assertEquals(0, Global.totalTimeFuel);
		assertEquals(TimerServiceFuel.class.getName(),
				shadowOf(screen).getNextStoppedService().getComponent().getClassName());

		// The 3 minutes now come back from the server as today's, this week's and this month's
		// totals.
		Fuelenter again = open("3");
		assertEquals("This Week > 3 min.", text(again, R.id.textWeekFuel));
		assertEquals("This Month > 3 min.", text(again, R.id.textMonthFuel));
		assertEquals("Fuel Start", ((Button) again.findViewById(R.id.btnStartTimeFuel)).getText().toString());
		assertTrue(Server.store.first("journal", "section", "Fuel", "userid", me,
				"text", "3 minutes of Bible reading") != null);
	}

	@Test
	public void minutesReadElsewhereAddToTodayWeekAndMonth() throws Exception {
		String me = signIn("Rhea");
		// A row 40 days old lies outside any month, so the month total stays 0 and old minutes are
		// not counted.
		Server.store.add("fueltimes", "userid", me, "minutes", "50", "date", LocalDate.now().minusDays(40).toString());
		Fuelenter screen = open("0");
		assertEquals("This Month > 0 min.", text(screen, R.id.textMonthFuel));

		screen.findViewById(R.id.btnEnterMinutesFuel).performClick();
		// An empty minutes field gives the validation toast.
		assertEquals("Complete your fields", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.editMinutesFuel)).setText("20");
		screen.findViewById(R.id.btnEnterMinutesFuel).performClick();
		// Entered minutes add to all three totals and write a journal entry, just as timed minutes
		// do.
		waitFor(() -> text(screen, R.id.textDayFuel).equals("Today > 20 min."));
		assertEquals("This Week > 20 min.", text(screen, R.id.textWeekFuel));
		assertEquals("This Month > 20 min.", text(screen, R.id.textMonthFuel));
		assertTrue(Server.store.first("journal", "section", "Fuel", "userid", me,
				"text", "20 minutes of Bible reading") != null);
	}

	@Test
	public void aTimerStoppedWithinItsFirstMinuteGoesIdleAndRecordsNothing() throws Exception {
		String me = signIn("Quin");
		Fuelenter screen = open("0");
		startStop(screen);
		// The second call stops at once, while totalTimeFuel is still 0 from @Before.
		startStop(screen);
		// A stop with zero minutes adds nothing to today's total and writes no journal entry.
		assertEquals("Today > 0 min.", text(open("0"), R.id.textDayFuel));
		assertNull(Server.store.first("journal", "section", "Fuel", "userid", me));
	}
}
