/*
 * Robolectric tests of the Journal page, run after signing in through TestSupport and opening the
 * page from the main screen's drawer. They drive the page's dialogs and buttons and check the
 * results in toasts, in the in-memory backend store and in GlobalClass's static fields. A stored
 * journalpassword on the user's row decides which dialog appears: the first visit offers the set
 * button, and later visits offer only the check button. The last test checks which journal
 * activity each button starts and the date string it leaves in GlobalClass.selectedDate, in day,
 * yearly and picked-date modes.
 */
package com.braranix.journal;

import static com.it.braranix.TestSupport.mainScreen;
import static com.it.braranix.TestSupport.page;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.it.braranix.Home;
import com.it.braranix.MainActivity;
import com.it.braranix.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

	/**
	 * Polls through TestSupport.waitFor until the newest toast has exactly this text, so an older
	 * toast with the same text doesn't end the wait unless it is still the latest.
	 */
	private static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the Journal page and returns the password dialog it asks with. */
	private static Dialog passwordDialog(MainActivity main) throws Exception {
		// Counting the shown dialogs first makes the wait below require a dialog newer than any
		// already shown. Without it, a second visit could return the dialog left over from the
		// first.
		int before = ShadowDialog.getShownDialogs().size();
		page(main, 11);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editPasswordJournal) != null
				&& ShadowDialog.getShownDialogs().size() > before);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Types the password into the dialog's field and clicks the given button id, so one helper
	 * serves both the set button and the check button.
	 */
	private static void enter(Dialog dialog, String password, int button) {
		((EditText) dialog.findViewById(R.id.editPasswordJournal)).setText(password);
		dialog.findViewById(button).performClick();
	}

	@Test
	public void aJournalPasswordIsSetThenAskedForAndCanBeSentByMail() throws Exception {
		String me = signIn("Jo");
		MainActivity main = mainScreen("1");
		Dialog set = passwordDialog(main);
		// With no stored password, the dialog shows the set button. After it is clicked, the value
		// is read straight back from the users row in the store.
		assertEquals(View.VISIBLE, set.findViewById(R.id.btnPasswordJournalOk1).getVisibility());
		enter(set, "rose", R.id.btnPasswordJournalOk1);
		waitToast("Password set Sucessfully");
		assertEquals("rose", Server.store.first("users", "id", me).s("journalpassword"));

		Dialog ask = passwordDialog(main);
		// Once a password is stored, the set button is gone and only the check button is used. A
		// wrong password leaves the dialog open, so the same dialog is used for the mail link and
		// the second try.
		assertEquals(View.GONE, ask.findViewById(R.id.btnPasswordJournalOk1).getVisibility());
		enter(ask, "tulip", R.id.btnPasswordJournalOk2);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		ask.findViewById(R.id.textPasswordCheckJournal).performClick();
		waitToast("Email is sent into you account");
		enter(ask, "rose", R.id.btnPasswordJournalOk2);
		assertEquals("correct password", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isShowing());
	}

	@Test
	public void thePasswordIsStillAskedWhenTheWaitIsCancelledAndTheJournalClosesWhenTheLookupFails() throws Exception {
		String me = signIn("Jules");
		Server.store.first("users", "id", me).put("journalpassword", "rose");
		MainActivity main = mainScreen("1");
		// Queues every AsyncTask's work instead of running it, so the dialog can be cancelled
		// while the password lookup is still pending. The queued runnables are run by hand
		// afterwards.
		List<Runnable> lookups = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(lookups::add);
		ListView drawer = (ListView) main.findViewById(R.id.drawer);
		// Drawer position 11 is the same index the other tests pass to page().
		drawer.performItemClick(drawer.getAdapter().getView(11, null, drawer), 11, 11);
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().cancel(); // Back, while the lookup still runs
		lookups.forEach(Runnable::run);
		// After the held-back lookup finishes, a password dialog appears again with the check
		// button. So cancelling the first dialog doesn't skip the password.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editPasswordJournal) != null);
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btnPasswordJournalOk2).getVisibility());

		// Puts back the real thread pool so the next lookup actually runs, then stops the server
		// so that lookup fails.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Server.stop(); // no network
		try {
			page(main, 11);
			waitToast("No Data Found!");
			// The failed lookup toasts "No Data Found!" and the main container falls back to Home.
			// The finally block restarts the server even if a wait fails, so later tests still
			// have a backend.
			waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof Home);
		} finally {
			Server.start();
		}
	}

	@Test
	public void aNoteIsAddedAndEachJournalOpensForTheDayTheDatePickedOrTheYear() throws Exception {
		String me = signIn("Jay");
		MainActivity main = mainScreen("1");
		View page = page(main, 11).getView();
		page.findViewById(R.id.btnEnterJournalNote).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.editSendMessage)).setText("Grateful today");
		note.findViewById(R.id.btnSendMessageDialog).performClick();
		waitToast("Successfully");
		// The note is stored as a journal row with section "Journal" for this user and the typed
		// text.
		assertNotNull(Server.store.first("journal", "section", "Journal", "userid", me, "text", "Grateful today"));

		// The two arrays are paired by index: button i must start journals[i]. Both the Fuel and
		// Seed buttons start FuelJournal.
		int[] buttons = { R.id.btnSharperJournal, R.id.btnFuelJournal, R.id.btnSeedJournal, R.id.btnRestJournal,
				R.id.btnMinusJournal, R.id.btnConnectJournal, R.id.btnPaceJournal, R.id.btnFlareUpJournal,
				R.id.btnPlusJournal, R.id.btnActJournal };
		Class<?>[] journals = { SharperJournal.class, FuelJournal.class, FuelJournal.class, RestJournal.class,
				MinusJournal.class, ConnectJournal.class, PaceJournal.class, FlareUpJournal.class, PlusJournal.class,
				ActOfKindness.class };
		LocalDate today = LocalDate.now();
		for (int i = 0; i < buttons.length; i++) {
			page.findViewById(buttons[i]).performClick();
			assertEquals(journals[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			// In day mode, selectedDate is month-day-year joined by hyphens with no zero padding;
			// 5 March 2026 gives "3-5-2026".
			assertEquals(today.getMonthValue() + "-" + today.getDayOfMonth() + "-" + today.getYear(), GlobalClass.selectedDate);
		}

		// After the yearly button, the next journal gets slashes instead, as in "3/5/2026", and
		// whichType becomes 1.
		page.findViewById(R.id.btnYearlyJournal).performClick();
		page.findViewById(R.id.btnRestJournal).performClick();
		assertEquals(RestJournal.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(today.getMonthValue() + "/" + today.getDayOfMonth() + "/" + today.getYear(), GlobalClass.selectedDate);
		assertEquals(1, GlobalClass.whichType);

		page.findViewById(R.id.btnDateJournal).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so month 2 is March and the result is
		// "3-5-2026". Idling the main looper lets the picker's callback update the button before
		// the next click, and whichType returns to 0.
		picker.updateDate(2026, 2, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		page.findViewById(R.id.btnPlusJournal).performClick();
		assertEquals(PlusJournal.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("3-5-2026", ((Button) page.findViewById(R.id.btnDateJournal)).getText().toString());
		assertEquals("3-5-2026", GlobalClass.selectedDate);
		assertEquals(0, GlobalClass.whichType);
	}
}
