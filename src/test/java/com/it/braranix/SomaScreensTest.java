/*
 * Tests the church community screens. These are the praise and request lists with photos and a
 * lift action, upcoming events whose coming action depends on location, past events, and the
 * dialogs listing who is coming or who came. Helpers seed the backend store directly with members
 * of one church, flare-ups and events. The last member signed in becomes the app's user.
 * Robolectric's LocationManager shadow gets a last known fix, or none, to steer the coming flow.
 * Church names carry nanoTime, so each test only sees its own rows.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.layout;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SomaScreensTest {

	/** Signs in a member of the church with a photo; the last one signed in is the app's user. */
	private static String member(String name, String church) throws Exception {
		String id = signIn(name);
		String img = "face" + id + ".png";
		// Each member's photo is the launcher icon's bytes, filed under a name unique to their id.
		Server.store.files.put(img, Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
		Server.store.first("users", "id", id).put("img", img);
		Server.store.first("users", "id", id).put("churchname", church);
		return id;
	}

	private static void flare(String userId, String kind, String text, String share, int daysAgo) {
		// Adds a flare-up dated daysAgo days before today.
		Server.store.add("flareups", "userid", userId, "kind", kind, "text", text, "share", share,
				"date", LocalDate.now().minusDays(daysAgo).toString());
	}

	private static String event(String userId, String text, int inDays) {
		// Adds an event inDays from today (negative means past) at 51.5, -0.12 under the keys lat
		// and lag, and returns its id.
		return Server.store.add("events", "userid", userId, "text", text, "date", LocalDate.now().plusDays(inDays).toString(),
				"lat", "51.5", "lag", "-0.12").s("id");
	}

	private static View row(ListView list, int i) {
		// Builds a new row view from the adapter, so the view reflects the adapter's data at that
		// moment.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the screen, checks its one row (text, lifts, photo), lifts it and waits for the new count. */
	private static void listsAndLifts(Class<? extends Activity> screen, int listId, String expected) throws Exception {
		// Waits for exactly one row. That also shows private posts and posts from other churches
		// were left out.
		final ListView list = (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		final View row = row(list, 0);
		assertEquals(expected, text(row, R.id.textReq));
		assertEquals("0  Times Lifted", text(row, R.id.textReqCount));
		// The photo arrives later than the text, so it gets its own wait.
		waitFor(() -> ((ImageView) row.findViewById(R.id.imageReq)).getDrawable() != null);

		row.findViewById(R.id.textReqLift).performClick();
		// Each poll builds a fresh row until the count reads "1  Times Lifted"; the toast text
		// starts with a space.
		waitFor(() -> list.getAdapter().getCount() == 1 && text(row(list, 0), R.id.textReqCount).equals("1  Times Lifted"));
		assertEquals(" Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void somaPraisesAndRequestsListedWithPhotosAndLifts() throws Exception {
		String church = "Grace" + System.nanoTime();
		String anna = member("Anna", church);
		String stranger = member("Stranger", "Other" + church);
		// Soren is signed in last, so he views Anna's church; Stranger's praise belongs to another
		// church.
		member("Soren", church);
		flare(anna, "praise", "Healed at last", "Soma", 0);
		flare(anna, "praise", "Kept to myself", "private", 0);
		flare(anna, "request", "Pray for my exam", "Soma", 0);
		flare(stranger, "praise", "Not your church", "Soma", 0);

		listsAndLifts(PraiseSoma.class, R.id.listPriseSoma, "Healed at last");
		listsAndLifts(RequestSoma.class, R.id.listRequestSoma, "Pray for my exam");
	}

	/**
	 * Enables every provider and gives each one the fix 51.5, -0.1, or no fix when known is false.
	 */
	private static void locate(boolean known) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders()) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location here = new Location(provider);
			here.setLatitude(51.5);
			here.setLongitude(-0.1);
			shadowOf(manager).setLastKnownLocation(provider, known ? here : null);
		}
	}

	private static ListView dialogList() {
		// The list in the latest dialog, which is used for both who-is-coming and who-came.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (ListView) dialog.findViewById(R.id.listViewDialog);
	}

	@Test
	public void upcomingEventsListedComingMarksYouAndWhoIsComingListed() throws Exception {
		String church = "Hope" + System.nanoTime();
		String host = member("Hanna", church);
		event(host, "Picnic in the park", 3);
		// A past event, which must not appear among the upcoming ones.
		event(host, "Last year's picnic", -3);
		member("Ivan", church);
		locate(true);

		final ListView list = (ListView) Robolectric.buildActivity(Listevents.class).setup().get()
				.findViewById(R.id.listOfEventsSoma);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("Picnic in the park", text(row(list, 0), R.id.textMessageSoma));
		// The spelling "Comming" is matched as the screen shows it.
		assertEquals("0 People Comming", text(row(list, 0), R.id.textPeopleCommingSoma));

		row(list, 0).findViewById(R.id.textCommingSoma).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1
				&& text(row(list, 0), R.id.textPeopleCommingSoma).equals("1 People Comming"));
		assertEquals("Sucessfully", ShadowToast.getTextOfLatestToast());
		// With a known fix, the GPS toast must never appear.
		assertTrue(!ShadowToast.showedToast("Enable your GPS first"));

		// Tapping the count opens a dialog that must list Ivan, the viewer who just said he is
		// coming.
		row(list, 0).findViewById(R.id.textPeopleCommingSoma).performClick();
		final ListView people = dialogList();
		waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
		assertEquals("Ivan", text(row(people, 0), R.id.textFriendName));
	}

	@Test
	public void comingTwiceAndWithoutLocation() throws Exception {
		String church = "Faith" + System.nanoTime();
		event(member("Jon", church), "Choir night", 1);
		member("Kim", church);
		// Every provider is on but has no last known fix.
		locate(false);

		ActivityController<Listevents> screen = Robolectric.buildActivity(Listevents.class).setup();
		final ListView list = (ListView) screen.get().findViewById(R.id.listOfEventsSoma);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.textCommingSoma).performClick();
		assertEquals("Enable your GPS first", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(locations()).getLocationUpdateListeners().isEmpty()); // listens until a fix comes
		// The test expects a success toast to follow once the app is listening.
		waitFor(() -> "Sucessfully".equals(ShadowToast.getTextOfLatestToast()));

		waitFor(() -> list.getAdapter().getCount() == 1);
		// A second coming on the same event must be refused.
		row(list, 0).findViewById(R.id.textCommingSoma).performClick();
		waitFor(() -> "You are already comming".equals(ShadowToast.getTextOfLatestToast()));
		// Destroying the activity must remove its location listener.
		screen.pause().stop().destroy();
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void pastEventsListedAndWhoCame() throws Exception {
		String church = "Joy" + System.nanoTime();
		String host = member("Lea", church);
		String past = event(host, "Easter breakfast", -2);
		event(host, "Harvest feast", 5);
		// Records the host as having come to the past event, so who-came lists Lea.
		Server.store.add("comers", "eventid", past, "userid", host);
		member("Max", church);

		final ListView list = (ListView) Robolectric.buildActivity(OutdatedEvents.class).setup().get()
				.findViewById(R.id.outdatedeventsList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("Easter breakfast", text(row, R.id.textOutdatedEventMessage));
		// The date shows in ISO form, as it is stored.
		assertEquals(LocalDate.now().minusDays(2).toString(), text(row, R.id.textOutdatedEventsDate));

		row.findViewById(R.id.textOutdatedWhoCome).performClick();
		final ListView people = dialogList();
		waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
		assertEquals("Lea", text(row(people, 0), R.id.textFriendName));
	}

	/** Opens the screen, taps the control of its one row and, before the main looper runs, lays the list out again. */
	private static void tapAndLayOut(Class<? extends Activity> screen, int listId, int controlId) throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The layout runs right after the click, before waitFor idles the looper, and must not
		// throw.
		row(list, 0).findViewById(controlId).performClick();
		layout(list);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void liftingOrComingWhileTheListIsShownLaysTheListOutAgain() throws Exception {
		String church = "Peace" + System.nanoTime();
		String anna = member("Anna", church);
		flare(anna, "praise", "Healed at last", "Soma", 0);
		flare(anna, "request", "Pray for my exam", "Soma", 0);
		event(anna, "Picnic in the park", 3);
		member("Soren", church);
		locate(true);

		// The two lift screens and the events screen all get the same check.
		tapAndLayOut(PraiseSoma.class, R.id.listPriseSoma, R.id.textReqLift);
		tapAndLayOut(RequestSoma.class, R.id.listRequestSoma, R.id.textReqLift);
		tapAndLayOut(Listevents.class, R.id.listOfEventsSoma, R.id.textCommingSoma);
	}

	private static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The distance the latest toast tells, in km. */
	private static double toldKm() {
		// Parses a toast such as "1.4 KM" into 1.4.
		return Double.parseDouble(ShadowToast.getTextOfLatestToast().replace(" KM", ""));
	}

	@Test
	public void comingNearAnEventTellsTheDistanceAndItsWhoIsComingShowsCheckIn() throws Exception {
		String church = "Dawn" + System.nanoTime();
		String host = member("Nora", church);
		event(host, "Prayer walk", 2); // 1.4 km from here
		// Latitude 48.85 instead of 51.5 puts this event about 2.65 × 111 ≈ 295 km away.
		Server.store.first("events", "id", event(host, "Retreat in Paris", 4)).put("lat", "48.85");
		member("Otto", church);
		locate(true);

		final ListView list = (ListView) Robolectric.buildActivity(Listevents.class).setup().get()
				.findViewById(R.id.listOfEventsSoma);
		// Waits until both rows are laid-out child views, because check-in visibility is read from
		// the views on screen.
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.textCommingSoma).performClick();
		// The fix at longitude -0.1 lies 0.02 degrees from the event at -0.12: 0.02 × 111.3 × cos
		// 51.5° ≈ 1.39 km.
		assertTrue(toldKm() < 2);
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty()); // no more listening once known
		waitFor(() -> "Sucessfully".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2
				&& text(list.getChildAt(0), R.id.textPeopleCommingSoma).equals("1 People Comming"));

		list.getChildAt(0).findViewById(R.id.textPeopleCommingSoma).performClick();
		final ListView people = dialogList();
		waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
		// After the dialog loads, check-in shows on the first row and stays hidden on the second.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.textCheckIn).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.textCheckIn).getVisibility());
	}

	@Test
	public void anEventListedAfterComingIsMeasuredFromItsOwnPlace() throws Exception {
		String church = "Dusk" + System.nanoTime();
		String host = member("Olga", church);
		Server.store.first("events", "id", event(host, "Retreat in Paris", 4)).put("lat", "48.85");
		member("Pia", church);
		locate(true);

		final ListView list = (ListView) Robolectric.buildActivity(Listevents.class).setup().get()
				.findViewById(R.id.listOfEventsSoma);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		event(host, "Prayer walk", 2); // held meanwhile, 1.4 km from here
		row(list, 0).findViewById(R.id.textCommingSoma).performClick();
		// The first coming is for the Paris event, so the distance told exceeds 100 km.
		assertTrue(toldKm() > 100);
		// The reload after coming also brings in the new event, which makes two rows.
		waitFor(() -> "Sucessfully".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 2);
		assertEquals("Prayer walk", text(row(list, 1), R.id.textMessageSoma));
		row(list, 1).findViewById(R.id.textCommingSoma).performClick();
		// The new row is measured from its own place, about 1.4 km away, not from Paris.
		assertTrue(toldKm() < 2);
		waitFor(() -> list.getAdapter().getCount() == 2); // no answer is left to reach the next test's screens
	}
}
