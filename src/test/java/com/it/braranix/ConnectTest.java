/*
 * Robolectric tests of the Connect timer screen, its three timer services and the meeting
 * scheduler, run against the in-memory backend. ConnectTime starts TimerServices on Start. On Stop
 * it toasts and uploads Global.totalTime, then starts itself again, and the reopened screen's
 * totals come from the connecttimes rows. Screens and services share static fields in Global
 * (buttonFlag, totalTime, the timer flags, globalUserID), so each test sets the ones it relies on
 * before building an activity or service.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	/**
	 * Reads the text of a TextView under any root, so the same helper serves whole screens and
	 * single list rows.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void connectTimerStartsStopsSendsTheMinutesAndShowsTheTotals() throws Exception {
		String me = signIn("Carl");
		// Set before the screen is built; this is the same value the test expects again after a
		// completed stop.
		Global.buttonFlag = true;
		// earlier minutes outside this month (a month ago, a year ago) count in none of the totals
		Server.store.add("connecttimes", "userid", me, "minutes", "30", "date", LocalDate.now().minusMonths(1).toString());
		Server.store.add("connecttimes", "userid", me, "minutes", "40", "date", LocalDate.now().minusYears(1).toString());
		// The screen fills its labels asynchronously, so the test waits for the day label before
		// reading the month label.
		final ConnectTime screen = Robolectric.buildActivity(ConnectTime.class).setup().get();
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.textDayConnect).equals("Today > 0 min."));
		assertEquals("This Month > 0 min.", text(screen.getWindow().getDecorView(), R.id.textMonthConnect));

		Button button = (Button) screen.findViewById(R.id.btnStartTimeConnect);
		button.performClick();
		// Start launches TimerServices and relabels the button "Connect Stop".
		assertEquals(TimerServices.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		assertEquals("Connect Stop", button.getText().toString());

		// Stop reads this value, so the toast, the upload and the reopened screen's totals all
		// show 25.
		Global.totalTime = 25; // the minutes TimerServices counted
		button.performClick();
		assertEquals("Your connected time is 25 minutes", ShadowToast.getTextOfLatestToast());
		final Intent[] restarted = new Intent[1];
		// The intent is captured inside the wait because getNextStartedActivity consumes it; a
		// second call would not return it again.
		waitFor(() -> (restarted[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(ConnectTime.class.getName(), restarted[0].getComponent().getClassName());
		assertEquals(true, Global.buttonFlag);

		// A fresh ConnectTime shows the uploaded 25 minutes under today, this week and this month.
		// The upload also left a journal row with section Connect and the text "25 minutes
		// connected".
		final ConnectTime again = Robolectric.buildActivity(ConnectTime.class).setup().get();
		waitFor(() -> text(again.getWindow().getDecorView(), R.id.textDayConnect).equals("Today > 25 min."));
		assertEquals("This Week > 25 min.", text(again.getWindow().getDecorView(), R.id.textWeekConnect));
		assertEquals("This Month > 25 min.", text(again.getWindow().getDecorView(), R.id.textMonthConnect));
		assertEquals("Connect Start", ((Button) again.findViewById(R.id.btnStartTimeConnect)).getText().toString());
		assertEquals("25 minutes connected", Server.store.first("journal", "userid", me, "section", "Connect").s("text"));
	}

	@Test
	public void theConnectFuelAndRestTimersCountNoMoreMinutesOnceStopped() throws Exception {
		Global.timerFlag = Global.timerFlagFuel = Global.timerFlagRest = true; // as each Start button sets it
		// Each service is created and started once. Calling onDestroy directly below then has to
		// stop its counting thread.
		TimerServices connect = Robolectric.buildService(TimerServices.class).create().startCommand(0, 1).get();
		TimerServiceFuel fuel = Robolectric.buildService(TimerServiceFuel.class).create().startCommand(0, 1).get();
		TimerServiceRest rest = Robolectric.buildService(TimerServiceRest.class).create().startCommand(0, 1).get();
		for (android.app.Service service : new android.app.Service[] { connect, fuel, rest }) {
			service.onDestroy(); // what each Stop button's stopService does
		}
		for (Thread counting : new Thread[] { connect.thread, fuel.threadFuel, rest.threadRest }) {
			// Joining with a 5000 ms cap keeps a thread that never stops from hanging the test;
			// isAlive then fails it instead.
			counting.join(5000);
			assertFalse(counting.isAlive());
		}
	}

	@Test
	public void schedulesAMeetingWithASharpAndBothSeeItAmongTheUpcomingOnes() throws Exception {
		String sam = signIn("Sam");
		String me = signIn("Lea");
		// This sharps row links Lea to Sam, which is what fills the spinner with Sam's name.
		Server.store.add("sharps", "userid", me, "sharpid", sam);
		// a meeting of yesterday is no longer upcoming
		Server.store.add("meetings", "userid", me, "sharpid", sam, "date", LocalDate.now().minusDays(1).toString(),
				"time", "09:00", "way", "Phone");
		final ConnectTo screen = Robolectric.buildActivity(ConnectTo.class).setup().get();
		final Spinner sharps = (Spinner) screen.findViewById(R.id.spinnerSharpConnectTo);
		final ListView list = (ListView) screen.findViewById(R.id.listUpcomingConnectTo);
		waitFor(() -> sharps.getAdapter() != null && list.getAdapter() != null);
		assertEquals("Sam Tester", sharps.getSelectedItem());
		// The only stored meeting is yesterday's, so the upcoming list starts empty.
		assertEquals(0, list.getAdapter().getCount());

		screen.findViewById(R.id.btnScheduleConnectTo).performClick();
		// Clicking schedule with no date, time or way set only gives this toast.
		assertEquals("Complete all fields first", ShadowToast.getTextOfLatestToast());

		LocalDate day = LocalDate.now().plusDays(3);
		screen.findViewById(R.id.btnDateConnectTo).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's months are zero-based, hence getMonthValue() - 1. Idling the looper runs
		// the date callback before the time picker opens.
		date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		screen.findViewById(R.id.btnTimeConnectTo).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(18, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) screen.findViewById(R.id.editWayConnectTo)).setText("Skype");
		screen.findViewById(R.id.btnScheduleConnectTo).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);

		// The row shows the date as month/day/year without padding and the time as HH:mm, so hour
		// 18 and minute 5 give "18:05".
		String shown = day.getMonthValue() + "/" + day.getDayOfMonth() + "/" + day.getYear();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Sam Tester", text(row, R.id.textUpcommingMeetingFriendName));
		assertEquals(shown, text(row, R.id.textUpcommingMeetingDate));
		assertEquals("18:05", text(row, R.id.textUpcommingMeetingTime));
		assertEquals("Skype", text(row, R.id.textUpcommingMeetingWay));
		// Scheduling also writes a journal row with section Connect for the user who scheduled it.
		assertFalse(Server.store.where("journal", "userid", me, "section", "Connect").isEmpty());

		// Switching Global.globalUserID makes the next ConnectTo load as Sam, who sees the same
		// meeting with Lea named.
		Global.globalUserID = sam;
		ConnectTo his = Robolectric.buildActivity(ConnectTo.class).setup().get();
		final ListView hisList = (ListView) his.findViewById(R.id.listUpcomingConnectTo);
		waitFor(() -> hisList.getAdapter() != null);
		assertEquals(1, hisList.getAdapter().getCount());
		assertEquals("Lea Tester", text(hisList.getAdapter().getView(0, null, hisList), R.id.textUpcommingMeetingFriendName));
	}

	@Test
	public void aFailedUploadLeavesTheTimerReadyToStartAgain() throws Exception {
		String me = signIn("Dora");
		Global.buttonFlag = true;
		final ConnectTime screen = Robolectric.buildActivity(ConnectTime.class).setup().get();
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.textDayConnect).equals("Today > 0 min."));
		Button button = (Button) screen.findViewById(R.id.btnStartTimeConnect);
		button.performClick();
		// Consumes the started-service intent, so the later getNextStartedService returns only the
		// one from the second Start.
		shadowOf(screen).getNextStartedService();

		Server.store.remove("users", "id", me); // the account is gone meanwhile: the server refuses the minutes
		Global.totalTime = 5;
		button.performClick();
		// The refused upload toasts "Wrong param" and puts the button back to "Connect Start". A
		// further click starts the service again.
		waitFor(() -> "Wrong param".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Connect Start", button.getText().toString());
		button.performClick();
		assertEquals(TimerServices.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		assertEquals("Connect Stop", button.getText().toString());
		Global.buttonFlag = true; // the timer of this screen counts no more
	}
}
