/*
 * Drives the Minusdata screen under Robolectric against Server.store. Each test signs a user in,
 * seeds or reads store rows, and opens the activity through open(). It then clicks views and
 * checks toasts, list rows and stored rows. things() reads the user's list and pickTime() answers
 * the latest time dialog. The tests use waitFor because the screen loads and saves its data
 * asynchronously.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.layout;
import static com.it.braranix.TestSupport.pickDate;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class MinusdataTest {

	/** The texts of the things-to-leave list. */
	static List<String> things(ListView list) {
		List<String> out = new ArrayList<>();
		// The adapter null check is in the loop condition, so a list that has not loaded yet
		// yields an empty list. Each row is inflated with a null convertView, so the texts come
		// from the adapter's data rather than from views already laid out.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.child)).getText().toString());
		}
		return out;
	}

	/**
	 * Runs the full create/start/resume lifecycle, then blocks until both the recommendations and
	 * the user's list have adapters. Every caller signs in first, because the lists belong to the
	 * signed-in user.
	 */
	static Minusdata open() throws Exception {
		final Minusdata minus = Robolectric.buildActivity(Minusdata.class).setup().get();
		final ListView recommended = (ListView) minus.findViewById(R.id.listAddtopersonal);
		waitFor(() -> recommended.getAdapter() != null && ((ListView) minus.findViewById(R.id.listData)).getAdapter() != null);
		return minus;
	}

	@Test
	public void addsATypedThingAndOnePickedFromTheRecommendations() throws Exception {
		String me = signIn("Mina");
		Minusdata minus = open();
		final ListView list = (ListView) minus.findViewById(R.id.listData);
		ListView recommended = (ListView) minus.findViewById(R.id.listAddtopersonal);
		Button add = (Button) minus.findViewById(R.id.btnAddtopersonal);

		// Pressing add before any recommendation is chosen only shows a prompt toast.
		add.performClick();
		assertEquals("First Select Your Choice", ShadowToast.getTextOfLatestToast());

		((EditText) minus.findViewById(R.id.editSubmit)).setText("Late nights");
		minus.findViewById(R.id.btnEditSubmit).performClick();
		// Waiting for the typed thing to land before picking a recommendation fixes the order that
		// the assertions below expect.
		waitFor(() -> things(list).size() == 1);

		// Recommendation row 1 is built from the adapter to read its text. Its long-click listener
		// is then called directly with that row and position 1. The dialog's positive button
		// accepts the choice, and the next add click stores it.
		View row = recommended.getAdapter().getView(1, null, recommended);
		String picked = ((TextView) row.findViewById(R.id.textListaddtopersonal)).getText().toString();
		recommended.getOnItemLongClickListener().onItemLongClick(recommended, row, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		add.performClick();
		waitFor(() -> things(list).size() == 2);

		assertEquals(List.of("Late nights", picked), things(list));
		// Each added thing also gets a journal row in section Minus for this user, in the same
		// order as the list.
		List<String> journal = new ArrayList<>();
		for (Row j : Server.store.where("journal", "section", "Minus", "userid", me)) {
			journal.add(j.s("text"));
		}
		assertEquals(List.of("Late nights", picked), journal);
	}

	@Test
	public void listsYourThingsAndDeletesOne() throws Exception {
		String me = signIn("Dell");
		Server.store.add("things", "userid", me, "thing", "Coffee");
		Server.store.add("things", "userid", me, "thing", "Gossip");
		Minusdata minus = open();
		ListView list = (ListView) minus.findViewById(R.id.listData);
		assertEquals(List.of("Coffee", "Gossip"), things(list));

		// Deleting finishes the activity and starts a new Minusdata intent. The test takes that
		// intent from the shadow and builds a fresh activity from it, so it can see the list after
		// the deletion.
		list.getAdapter().getView(0, null, list).findViewById(R.id.deleteMinusData).performClick();
		waitFor(() -> minus.isFinishing());
		Intent again = shadowOf(minus).getNextStartedActivity();
		Minusdata reopened = Robolectric.buildActivity(Minusdata.class, again).setup().get();
		ListView list2 = (ListView) reopened.findViewById(R.id.listData);
		waitFor(() -> list2.getAdapter() != null);
		assertEquals(List.of("Gossip"), things(list2));
	}

	/**
	 * The time dialog must be the most recent dialog shown, so call this right after the button
	 * that opens it.
	 */
	static void pickTime(int hour, int minute) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		picker.setHour(hour);
		picker.setMinute(minute);
		dialog.findViewById(R.id.btnSet).performClick();
	}

	@Test
	public void schedulesAFastForAThingWithDateStartAndEnd() throws Exception {
		String me = signIn("Fay");
		Server.store.add("things", "userid", me, "thing", "Sweets");
		Row thing = Server.store.add("things", "userid", me, "thing", "Television");
		Minusdata minus = open();
		Spinner spinner = (Spinner) minus.findViewById(R.id.spinnerChooseitem);
		Button ok = (Button) minus.findViewById(R.id.btnOk);
		LocalDate day = LocalDate.now().plusDays(3);

		minus.findViewById(R.id.btnSelectdate).performClick();
		pickDate(day);
		minus.findViewById(R.id.btnSelectstarttime).performClick();
		pickTime(18, 5);
		ok.performClick();
		// With a date and a start time but no end time and no item chosen, OK only prompts.
		assertEquals("Select all fields", ShadowToast.getTextOfLatestToast());

		minus.findViewById(R.id.btnSelectendtime).performClick();
		pickTime(21, 30);
		// The spinner listener is called directly with position 1, which picks the second seeded
		// thing, Television; its id must become the fast's thingid.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
		ok.performClick();
		waitFor(() -> " Successfully".equals(ShadowToast.getTextOfLatestToast()));

		Row fast = Server.store.first("fasts", "userid", me);
		assertEquals(thing.s("id"), fast.s("thingid"));
		assertEquals(day.toString(), fast.s("date"));
		// Times are stored as zero-padded HH:mm, so hour 18 and minute 5 give 18:05.
		assertEquals("18:05", fast.s("start"));
		assertEquals("21:30", fast.s("end"));
	}

	@Test
	public void aThingSubmittedWhileTheListShowsThingsLaysOutWithoutFault() throws Exception {
		String me = signIn("Lena");
		Server.store.add("things", "userid", me, "thing", "Coffee");
		Minusdata minus = open();
		final ListView list = (ListView) minus.findViewById(R.id.listData);
		((EditText) minus.findViewById(R.id.editSubmit)).setText("Gossip");
		minus.findViewById(R.id.btnEditSubmit).performClick();
		// the list moves in the next layout pass, before the list is fetched again
		layout(list);
		// Once the reload is done, the preloaded Coffee comes before the submitted Gossip.
		waitFor(() -> things(list).size() == 2);
		assertEquals(List.of("Coffee", "Gossip"), things(list));
	}

	@Test
	public void okWithNoThingToChooseAsksForAllFields() throws Exception {
		signIn("Olga");
		Minusdata minus = open();
		// This user has no things, so no spinner item is chosen, and OK refuses even with the date
		// and both times set.
		minus.findViewById(R.id.btnSelectdate).performClick();
		pickDate(LocalDate.now().plusDays(1));
		minus.findViewById(R.id.btnSelectstarttime).performClick();
		pickTime(8, 0);
		minus.findViewById(R.id.btnSelectendtime).performClick();
		pickTime(9, 0);
		minus.findViewById(R.id.btnOk).performClick();
		assertEquals("Select all fields", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theExpandedListShowsItsGroupTitle() {
		HashMap<String, List<String>> children = new HashMap<>();
		children.put("Things to leave", List.of("Coffee"));
		ExpandedListAdapter adapter = new ExpandedListAdapter(RuntimeEnvironment.getApplication(),
				List.of("Things to leave"), children);
		// The group view is asked for with no convertView and a fresh FrameLayout parent, and the
		// group title must land in the standard android.R.id.text1 view.
		View group = adapter.getGroupView(0, false, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("Things to leave", ((TextView) group.findViewById(android.R.id.text1)).getText().toString());
	}
}
