/*
 * Tests of the Flare-Up screens: entering requests and praises, listing your own, and the lists of
 * the day and from others, with lifting, moving and deleting. member seeds users by setting city
 * and church fields on their users row, and flare posts to Insert_Flareup. The list screens filter
 * by the city, church name and church address held in Global fields, which each test sets itself.
 * open builds a screen, waits for its adapter and returns the row texts; listsAndLifts and
 * tapAndLayOut both build on it.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.call;
import static com.it.braranix.TestSupport.layout;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class FlareupTest {

	/** A member of a city and a church (as Edit saves them). */
	private static String member(String name, String city, String church, String address) throws Exception {
		String id = signIn(name);
		Row user = Server.store.first("users", "id", id);
		user.put("city", city);
		user.put("churchname", church);
		user.put("churchaddress", address);
		return id;
	}

	/** Enters a request or praise for the member, as Flareupdata does; returns its id. */
	private static String flare(String userId, String kind, String text, String share) throws Exception {
		call("flareupp.asmx/Insert_Flareup", "userid", userId, "kind", kind, "text", text, "share", share);
		List<Row> rows = Server.store.where("flareups", "userid", userId, "text", text);
		// Takes the last matching row, so when several entries share the text, the newest one's id
		// is returned.
		return rows.get(rows.size() - 1).s("id");
	}

	/** Opens the screen, waits for its list and returns the texts of the rows (id textId). */
	private static List<String> open(Class<? extends Activity> screen, int listId, int textId, final Activity[] opened)
			throws Exception {
		// Each call builds a new activity and leaves it in opened[0], so callers can reach its
		// list after the texts come back.
		opened[0] = Robolectric.buildActivity(screen).setup().get();
		final ListView list = (ListView) opened[0].findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/**
	 * Calls getView without a convertView, so every call inflates a new row. Clicks go to the
	 * controls of that fresh row.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The screen lists just `expected`; lifting it makes it "1  Times Lifted"; returns its row for more clicks. */
	private static View listsAndLifts(Class<? extends Activity> screen, int listId, String expected) throws Exception {
		Activity[] opened = new Activity[1];
		assertEquals(List.of(expected), open(screen, listId, R.id.textReq, opened));
		ListView list = (ListView) opened[0].findViewById(listId);
		assertEquals("0  Times Lifted", ((TextView) row(list, 0).findViewById(R.id.textReqCount)).getText().toString());
		row(list, 0).findViewById(R.id.textReqLift).performClick();
		waitFor(() -> " Successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The screen is opened again so the lift count is read from what the backend now returns.
		// A count of 1 shows exactly one lift was stored.
		open(screen, listId, R.id.textReq, opened);
		list = (ListView) opened[0].findViewById(listId);
		assertEquals("1  Times Lifted", ((TextView) row(list, 0).findViewById(R.id.textReqCount)).getText().toString());
		return row(list, 0);
	}

	@Test
	public void entersARequestAndAPraisePrivateOrShared() throws Exception {
		final String me = signIn("Fay");
		Flareupdata screen = Robolectric.buildActivity(Flareupdata.class).setup().get();
		final EditText edit = (EditText) screen.findViewById(R.id.editFlareupData);
		Spinner share = (Spinner) screen.findViewById(R.id.spinnerShareFlareup);
		// The share spinner has four choices. Position 0 is stored as "private" and position 1 as
		// "Soma", as the stored rows show.
		assertEquals(4, share.getAdapter().getCount());

		screen.findViewById(R.id.btnRequestFlareup).performClick();
		// An empty field only gives this toast.
		assertEquals("First Fill Your Field", ShadowToast.getTextOfLatestToast());

		edit.setText("Heal my friend");
		screen.findViewById(R.id.btnRequestFlareup).performClick();
		// The field empties after a successful entry, which is why the test waits for that before
		// typing the praise.
		waitFor(() -> edit.getText().length() == 0);
		edit.setText("Thanks for the rain");
		share.setSelection(1);
		screen.findViewById(R.id.btnPraiseFlareup).performClick();
		waitFor(() -> Server.store.where("flareups", "userid", me).size() == 2);

		Row request = Server.store.first("flareups", "userid", me, "kind", "request");
		Row praise = Server.store.first("flareups", "userid", me, "kind", "praise");
		assertEquals("Heal my friend private", request.s("text") + " " + request.s("share"));
		assertEquals("Thanks for the rain Soma", praise.s("text") + " " + praise.s("share"));
	}

	@Test
	public void yourRequestsAndPraisesAreListedAndOneIsDeleted() throws Exception {
		String other = signIn("Gil");
		flare(other, "request", "Not mine", "Soma");
		String me = signIn("Hal");
		flare(me, "request", "First request", "private");
		flare(me, "request", "Second request", "Friends");
		flare(me, "praise", "A praise", "Sharps");
		Activity[] opened = new Activity[1];

		// Gil's request isn't listed, and the praise appears only on the Praiseright screen. Both
		// screens use textPraiseData for the text and imagePraiseDelete for deleting.
		assertEquals(List.of("First request", "Second request"), open(Requests.class, R.id.listRequest, R.id.textPraiseData, opened));
		final ListView requests = (ListView) opened[0].findViewById(R.id.listRequest);
		row(requests, 0).findViewById(R.id.imagePraiseDelete).performClick();
		waitFor(() -> requests.getAdapter().getCount() == 1);
		assertEquals("Sucessfully", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Second request"), open(Requests.class, R.id.listRequest, R.id.textPraiseData, opened));

		assertEquals(List.of("A praise"), open(Praiseright.class, R.id.listPraise, R.id.textPraiseData, opened));
		ListView praises = (ListView) opened[0].findViewById(R.id.listPraise);
		row(praises, 0).findViewById(R.id.imagePraiseDelete).performClick();
		waitFor(() -> "Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(), open(Praiseright.class, R.id.listPraise, R.id.textPraiseData, opened));
	}

	@Test
	public void requestsAndPraisesOfTheDayAreTodaysOfYourCityAndAreLifted() throws Exception {
		String ann = member("Ann", "Lyon", "St Paul", "1 Main St");
		flare(ann, "request", "Ann shares a request", "Friends");
		flare(ann, "request", "Ann keeps a request", "private");
		flare(ann, "praise", "Ann shares a praise", "Sharps");
		String old = flare(ann, "request", "Ann's request of yesterday", "Soma");
		// Backdating this row to yesterday takes it out of the day's lists.
		Server.store.first("flareups", "id", old).put("date", LocalDate.now().minusDays(1).toString());
		flare(member("Ben", "Paris", "St Paul", "1 Main St"), "request", "Ben's request in Paris", "Soma");
		// Ida signs in last, in Lyon with no church.
		member("Ida", "Lyon", "", "");
		Global.cityGlobal = "Lyon"; // the city Flareup fetched for her

		// Only Ann's shared request from today in Lyon is listed. The private one, the backdated
		// one and Ben's from Paris are all left out.
		listsAndLifts(RequestOfDay.class, R.id.listRequestOfDay, "Ann shares a request");
		listsAndLifts(PraiseOfDay.class, R.id.listPraisessOfDay, "Ann shares a praise");
	}

	@Test
	public void requestsAndPraisesFromOthersAreTheSharedOnesOfYourChurchLiftedAndMovedToYourList() throws Exception {
		String ann = member("Ann", "Nice", "Grace", "2 Hill Rd");
		flare(ann, "request", "Ann shares a request", "Soma");
		flare(ann, "request", "Ann keeps a request", "private");
		flare(ann, "praise", "Ann shares a praise", "Friends");
		// Cal's church has the same name but another address, so his request drops out: both name
		// and address must match.
		flare(member("Cal", "Nice", "Grace", "9 Far Rd"), "request", "Cal's request, another Grace", "Soma");
		String me = member("Joy", "Nice", "Grace", "2 Hill Rd");
		// Joy's own shared request doesn't appear among those from others, since listsAndLifts
		// expects only Ann's.
		flare(me, "request", "My own request", "Soma");
		Global.churchNameGlobal = "Grace";
		Global.churchAddressGlobal = "2 Hill Rd";
		Activity[] opened = new Activity[1];

		View request = listsAndLifts(RequestFromOtherPeople.class, R.id.listRequestFromOtherPeople, "Ann shares a request");
		// Moving copies Ann's request into Joy's own list after her own request, and starts the
		// from-others screen again.
		request.findViewById(R.id.textReqMove).performClick();
		waitFor(() -> "Successfully Move".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(RequestFromOtherPeople.class.getName(), // the list opens again
				shadowOf((Activity) request.getContext()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(List.of("My own request", "Ann shares a request"),
				open(Requests.class, R.id.listRequest, R.id.textPraiseData, opened));

		View praise = listsAndLifts(PraisesFromOtherPeople.class, R.id.listPraiseFromOtherPeople, "Ann shares a praise");
		praise.findViewById(R.id.textReqMove).performClick();
		waitFor(() -> "Successfully Move".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PraisesFromOtherPeople.class.getName(), // the list opens again
				shadowOf((Activity) praise.getContext()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(List.of("Ann shares a praise"), open(Praiseright.class, R.id.listPraise, R.id.textPraiseData, opened));
	}

	/** Opens the screen, taps the control of its one row, lays the list out again before the main looper runs, waits. */
	private static void tapAndLayOut(Class<? extends Activity> screen, int listId, int controlId, String toast) throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(listId);
		// Every screen tested here must show exactly one row, because only row 0 is tapped.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(controlId).performClick();
		// The list is laid out again after the click and before the looper delivers the tap's
		// result. The toast must still arrive after that extra layout.
		layout(list);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void liftingOrDeletingWhileTheListIsShownLaysTheListOutAgain() throws Exception {
		String ann = member("Ann", "Metz", "Hope", "1 Oak St"); // of your city
		flare(ann, "request", "Ann shares a request", "Soma");
		flare(ann, "praise", "Ann shares a praise", "Friends");
		String cal = member("Cal", "Toul", "Grace", "5 Elm St"); // of your church
		flare(cal, "request", "Cal shares a request", "Soma");
		flare(cal, "praise", "Cal shares a praise", "Friends");
		String me = member("Joy", "Metz", "Grace", "5 Elm St");
		Global.cityGlobal = "Metz";
		Global.churchNameGlobal = "Grace";
		Global.churchAddressGlobal = "5 Elm St";

		tapAndLayOut(RequestOfDay.class, R.id.listRequestOfDay, R.id.textReqLift, " Successfully");
		tapAndLayOut(PraiseOfDay.class, R.id.listPraisessOfDay, R.id.textReqLift, " Successfully");
		// Joy's private praise is added only now, so Praiseright has exactly one row. The same is
		// done for her request before Requests is opened.
		flare(me, "praise", "My praise", "private");
		tapAndLayOut(RequestFromOtherPeople.class, R.id.listRequestFromOtherPeople, R.id.textReqLift, " Successfully");
		tapAndLayOut(PraisesFromOtherPeople.class, R.id.listPraiseFromOtherPeople, R.id.textReqLift, " Successfully");
		tapAndLayOut(Praiseright.class, R.id.listPraise, R.id.imagePraiseDelete, "Sucessfully");
		flare(me, "request", "My request", "private");
		tapAndLayOut(Requests.class, R.id.listRequest, R.id.imagePraiseDelete, "Sucessfully");
	}
}
