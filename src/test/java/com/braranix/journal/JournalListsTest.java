/*
 * Robolectric tests for the nine journal list screens, run against Server.store. Each test signs
 * in, seeds journal rows with seed, opens a screen and waits in list until its adapter is set,
 * then reads rows through texts or the note helpers. The screens take their filter from the static
 * GlobalClass.selectedDate and whichType, so each case sets both before opening a screen.
 */
package com.braranix.journal;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.it.braranix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class JournalListsTest {

	/**
	 * SCREENS.get(s) is the screen for SECTIONS[s]; the two lists must stay in the same order and
	 * length.
	 */
	private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(FuelJournal.class,
			FlareUpJournal.class, MinusJournal.class, PaceJournal.class, PlusJournal.class, SharperJournal.class,
			RestJournal.class, ConnectJournal.class, ActOfKindness.class);
	private static final String[] SECTIONS = { "Fuel", "FlareUp", "Minus", "Pace", "Plus", "Sharper", "Rest",
			"Connect", "ActOfKindness" };

	private static String seed(String section, String userId, String date, String text) {
		// Each entry starts with empty notes; the returned id lets a test remove or look up that
		// row later.
		return Server.store.add("journal", "section", section, "userid", userId, "text", text, "date", date,
				"notes", "").s("id");
	}

	private static ListView list(Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.journalListView);
		// The adapter is set only once the screen's load finishes, so waiting for it means the
		// rows are there.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static ListView open(Class<? extends Activity> screen, Intent intent) throws Exception {
		return list(Robolectric.buildActivity(screen, intent).setup().get());
	}

	private static List<String> texts(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.flareText)).getText()
					.toString());
		}
		return out;
	}

	/** Taps the row's "Notes" and returns the "Add Note" dialog. */
	private static AlertDialog noteDialog(ListView list, int row) {
		list.getAdapter().getView(row, null, list).findViewById(R.id.notesText).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String noteShown(ListView list, int row) {
		AlertDialog dialog = noteDialog(list, row);
		String note = ((EditText) shadowOf(dialog).getView()).getText().toString();
		dialog.dismiss();
		return note;
	}

	private static String addNote(ListView list, int row, String note) throws Exception {
		// Reset first so that the wait below sees only the toast from this save, not one left from
		// earlier.
		ShadowToast.reset();
		AlertDialog dialog = noteDialog(list, row);
		((EditText) shadowOf(dialog).getView()).setText(note);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachListShowsItsSectionsEntriesOfTheDayAndOfTheYearUpToIt() throws Exception {
		String other = signIn("Olga");
		String me = signIn("Jonah");
		// Per section, six rows: two on the selected day, one earlier in the same year, one the
		// day after, one in the year before, and one of another member.
		for (String x : SECTIONS) {
			seed(x, me, "2023-03-05", x + " one");
			seed(x, me, "2023-03-05", x + " two");
			seed(x, me, "2023-01-02", x + " in January");
			seed(x, me, "2023-03-06", x + " next day");
			seed(x, me, "2022-12-31", x + " last year");
			seed(x, other, "2023-03-05", x + " of another member");
		}
		for (int s = 0; s < SECTIONS.length; s++) {
			String x = SECTIONS[s];
			GlobalClass.selectedDate = "3-5-2023";
			GlobalClass.whichType = 0;
			// With whichType 0, only the two rows of the selected day are expected, in seeding
			// order.
			assertEquals(x, Arrays.asList(x + " one", x + " two"), texts(open(SCREENS.get(s), null)));
			GlobalClass.selectedDate = "3/5/2023";
			// whichType 1 covers the year up to the selected day: the "in January" row joins,
			// while the next-day, previous-year and other-member rows stay out; here the date is
			// written with slashes.
			GlobalClass.whichType = 1;
			assertEquals(x, Arrays.asList(x + " one", x + " two", x + " in January"),
					texts(open(SCREENS.get(s), null)));
		}
	}

	@Test
	public void aNoteAddedToAnEntryIsStoredOnItAndShowsWhenTheListOpensAgain() throws Exception {
		String me = signIn("Naomi");
		GlobalClass.selectedDate = "3-5-2023";
		GlobalClass.whichType = 0;
		for (int s = 0; s < SECTIONS.length; s++) {
			String x = SECTIONS[s];
			Class<? extends Activity> screen = SCREENS.get(s);
			seed(x, me, "2023-03-05", "first");
			seed(x, me, "2023-03-05", "second");
			Activity first = Robolectric.buildActivity(screen).setup().get();
			// Row 1 is the second seeded entry, "second".
			assertEquals(x, "Note saved", addNote(list(first), 1, x + " note"));

			// the screens on FuelJournal's template open themselves again; the others are opened anew
			Intent again = shadowOf(first).getNextStartedActivity();
			// A null intent means the screen did not restart itself, so it is opened with no
			// intent.
			if (again != null) {
				assertEquals(screen.getName(), again.getComponent().getClassName());
			}
			ListView list = open(screen, again);
			assertEquals(x, x + " note", noteShown(list, 1));
			// Row 0 still has empty notes, so the note landed only on the tapped row.
			assertEquals(x, "", noteShown(list, 0));
		}
	}

	@Test
	public void errorPaths() throws Exception {
		String me = signIn("Edna");

		// a note for an entry that is gone is not saved, and lands on no other entry
		GlobalClass.selectedDate = "3-5-2023";
		GlobalClass.whichType = 0;
		String gone = seed("Plus", me, "2023-03-05", "25");
		String kept = seed("Plus", me, "2023-03-05", "40");
		ListView list = open(PlusJournal.class, null);
		// Removed after the list loaded, so row 0 still shows an entry the store no longer holds.
		Server.store.remove("journal", "id", gone);
		assertEquals("Note not saved", addNote(list, 0, "For the mission"));
		assertEquals("", Server.store.first("journal", "id", kept).s("notes"));

		// a date the service cannot read: the screen tells "No Data Found!" and shows no list
		ShadowToast.reset();
		// An empty date leaves the list without an adapter, and list() would wait for one forever,
		// so the test waits on the toast instead.
		GlobalClass.selectedDate = "";
		Activity screen = Robolectric.buildActivity(RestJournal.class).setup().get();
		waitFor(() -> "No Data Found!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) screen.findViewById(R.id.journalListView)).getAdapter());
	}
}
