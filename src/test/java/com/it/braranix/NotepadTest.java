/*
 * Checks that Notepad saves typed notes for the signed-in user and lists them in submit order,
 * each row showing today's date. It also checks that a note added while stored notes are already
 * listed still appears after a layout pass. Both tests wait on the adapter count, because saving
 * and refreshing finish asynchronously.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.layout;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class NotepadTest {

	@Test
	public void addsTwoNotesAndListsBothWithTheirDates() throws Exception {
		signIn("Nora");
		final Notepad notepad = Robolectric.buildActivity(Notepad.class).setup().get();
		final ListView list = (ListView) notepad.findViewById(R.id.listNotepad);
		EditText edit = (EditText) notepad.findViewById(R.id.editListnotepad);
		Button submit = (Button) notepad.findViewById(R.id.btnSubmitnotepad);

		edit.setText("Read Psalm 23");
		submit.performClick();
		// The adapter is null until the first load returns, so it is checked before the count.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		edit.setText("Pray for Anna");
		submit.performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);

		String today = LocalDate.now().toString();
		String[] expected = { "Read Psalm 23", "Pray for Anna" };
		for (int i = 0; i < 2; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.textData)).getText().toString());
			// contains is used rather than equals, so the date view may hold more than the ISO
			// date.
			assertTrue(((TextView) row.findViewById(R.id.textDate)).getText().toString().contains(today));
		}
	}

	@Test
	public void aNoteSubmittedWhileTheNotesAreListedLaysOutWithoutFault() throws Exception {
		String me = signIn("Noel");
		// The seeded note's date uses the same ISO form that LocalDate.toString gives.
		Server.store.add("notes", "userid", me, "text", "Read John 1", "date", LocalDate.now().toString());
		final Notepad notepad = Robolectric.buildActivity(Notepad.class).setup().get();
		final ListView list = (ListView) notepad.findViewById(R.id.listNotepad);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		((EditText) notepad.findViewById(R.id.editListnotepad)).setText("Read John 2");
		notepad.findViewById(R.id.btnSubmitnotepad).performClick();
		// the list moves in the next layout pass, before the notes are fetched again
		layout(list);
		// The count reaching two shows the reload ran after the layout pass on the one-row list.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}
}
