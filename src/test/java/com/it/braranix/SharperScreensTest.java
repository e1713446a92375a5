/*
 * Exercises the Sharper section's social screens against the in-process backend. These are the
 * sharp and sharpener lists, a member's profile and the screens it leads to, the encouragement
 * wall with deletion and member search, lifts on shared praises and requests, and SharperProfile's
 * nine recent-activity dialogs. Other members and their relations are inserted straight into
 * Server.store as rows before a screen is built. Screens pass ids to the next screen through named
 * SharedPreferences, which the tests read or preset through prefs. Lists fill asynchronously, so
 * row waits until the adapter shows an exact count.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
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
public class SharperScreensTest {

	/** A member the app has no step to make here, with a photo of their own. */
	private static String member(String fname) throws Exception {
		// The nanoTime suffix keeps image names from colliding in the shared store. The bytes are
		// the app's own drawable, so photo loading gets real PNG data.
		String img = fname + System.nanoTime() + ".png";
		Server.store.files.put(img, Files.readAllBytes(Paths.get("src/main/res/drawable/image1.png")));
		return Server.store.add("users", "fname", fname, "lname", "Tester", "img", img, "country", "Kenya").s("id");
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list's row at the position, once the list shows count rows. */
	private static View row(final ListView list, final int count, int position) throws Exception {
		// Waiting for the exact count, not just a non-null adapter, avoids reading a list that has
		// not yet been fetched again. A null convertView makes getView build a new row each time.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list.getAdapter().getView(position, null, list);
	}

	/** The activity started next: its class name. */
	private static String started(Activity activity) {
		// Consumes the next started intent, so consecutive calls see successive starts. If nothing
		// was started, the call throws NullPointerException.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void sharpenersAndSharpsListedWithPhotosOpenTheirProfileAndItsFriendsPhotosAndRecentActivity() throws Exception {
		String me = signIn("Sam");
		String abel = member("Abel");
		String beth = member("Beth");
		Server.store.add("sharps", "userid", abel, "sharpid", me);
		// The two rows point in opposite directions: abel names the signed-in member as sharp, so
		// Sharpner lists abel, while the signed-in member names beth, so Sharp lists beth.
		Server.store.add("sharps", "userid", me, "sharpid", beth);

		Sharp sharp = Robolectric.buildActivity(Sharp.class).setup().get();
		ListView sharps = (ListView) sharp.findViewById(R.id.listSharp);
		assertEquals("Beth", text(row(sharps, 1, 0), R.id.textSharpner));

		Sharpner sharpner = Robolectric.buildActivity(Sharpner.class).setup().get();
		ListView sharpeners = (ListView) sharpner.findViewById(R.id.listSharpner);
		View row = row(sharpeners, 1, 0);
		assertEquals("Abel", text(row, R.id.textSharpner));
		final ImageView photo = (ImageView) row.findViewById(R.id.imageSharpner);
		// The photo loads asynchronously from the store's file, so the wait ends once a drawable
		// is set.
		waitFor(() -> photo.getDrawable() != null);

		sharpeners.performItemClick(row, 0, 0);
		assertEquals(ProfileDetail.class.getName(), started(sharpner));
		for (String pref : new String[] { "friends", "photos", "recent" }) {
			// Clearing these preference files first means the ids asserted below can only come
			// from the profile's button clicks.
			prefs(pref).edit().clear().commit();
		}
		// Robolectric does not launch the started intent, so ProfileDetail is built here and must
		// show the member chosen by the click.
		ProfileDetail detail = Robolectric.buildActivity(ProfileDetail.class).setup().get();
		assertTrue(text(detail.getWindow().getDecorView(), R.id.textProfileDetail).startsWith("Name: Abel\nCountry: Kenya"));

		detail.findViewById(R.id.btnProfileFriends).performClick();
		assertEquals("com.it.braranix.FriendsFriend", started(detail));
		assertEquals(abel, prefs("friends").getString("friendid", null));
		detail.findViewById(R.id.btnProfilePhotos).performClick();
		assertEquals("com.it.braranix.Photos", started(detail));
		assertEquals(abel, prefs("photos").getString("photoid", null));
		assertFalse(Global.photos);
		detail.findViewById(R.id.btnProfileRecent).performClick();
		assertEquals(SharperProfile.class.getName(), started(detail));
		assertEquals(abel, prefs("recent").getString("recent", null));
	}

	@Test
	public void sharpsAndSharpenersAreListedThoughBackCancelledTheirProgressDialog() throws Exception {
		String me = signIn("Tia");
		Server.store.add("sharps", "userid", member("Abel"), "sharpid", me);
		Server.store.add("sharps", "userid", me, "sharpid", member("Beth"));
		// create alone leaves the progress dialog as the latest one. Cancelling it before start
		// and resume checks that the list still fills.
		ActivityController<Sharp> sharp = Robolectric.buildActivity(Sharp.class).create();
		ShadowDialog.getLatestDialog().cancel();
		ListView sharps = (ListView) sharp.start().resume().visible().get().findViewById(R.id.listSharp);
		assertEquals("Beth", text(row(sharps, 1, 0), R.id.textSharpner));
		ActivityController<Sharpner> sharpner = Robolectric.buildActivity(Sharpner.class).create();
		ShadowDialog.getLatestDialog().cancel();
		sharpner.start().resume().visible();
		assertEquals("Abel", text(row((ListView) sharpner.get().findViewById(R.id.listSharpner), 1, 0), R.id.textSharpner));
	}

	@Test
	public void encouragementWallListsYourMessagesAndDeletesOne() throws Exception {
		String me = signIn("Wes");
		String writer = member("Hope");
		Server.store.add("wall", "userid", me, "fromid", writer, "text", "Keep going", "date", "2026-03-01");
		Server.store.add("wall", "userid", me, "fromid", writer, "text", "Praying for you", "date", "2026-03-02");
		// This message is on the writer's wall, so only the first two are listed, the earlier one
		// first.
		Server.store.add("wall", "userid", writer, "fromid", me, "text", "Not on my wall", "date", "2026-03-02");

		EncourageWall wall = Robolectric.buildActivity(EncourageWall.class).setup().get();
		View first = row((ListView) wall.findViewById(R.id.listEncourageWall), 2, 0);
		assertEquals("Hope", text(first, R.id.textEncrgName));
		assertEquals("Keep going", text(first, R.id.textDescEncrg));
		assertEquals("2026-03-01", text(first, R.id.textDateEncrg));

		// Deleting toasts and starts EncourageWall again, and the new instance must list only the
		// remaining message.
		first.findViewById(R.id.textDeleteEncrg).performClick();
		waitFor(() -> "Successfully Deleted".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(EncourageWall.class.getName(), started(wall));
		EncourageWall again = Robolectric.buildActivity(EncourageWall.class).setup().get();
		assertEquals("Praying for you", text(row((ListView) again.findViewById(R.id.listEncourageWall), 1, 0), R.id.textDescEncrg));
	}

	@Test
	public void deletingAMessageAlreadyGoneSaysProblemInDeletion() throws Exception {
		String me = signIn("Gil");
		String id = Server.store.add("wall", "userid", me, "fromid", member("Ida"), "text", "Hi", "date", "2026-03-01").s("id");
		EncourageWall wall = Robolectric.buildActivity(EncourageWall.class).setup().get();
		View first = row((ListView) wall.findViewById(R.id.listEncourageWall), 1, 0);
		// The row is removed from the store before the click, so the delete finds nothing and the
		// screen shows the failure toast.
		Server.store.remove("wall", "id", id);
		first.findViewById(R.id.textDeleteEncrg).performClick();
		waitFor(() -> "Problem in Deletion".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void encouragementWallSearchesAMemberByNameAndAnEmptySearchShowsTheWallAgain() throws Exception {
		String me = signIn("Una");
		String name = "Quill" + System.nanoTime();
		String found = member(name);
		Server.store.add("wall", "userid", me, "fromid", found, "text", "Well done", "date", "2026-03-01");
		EncourageWall wall = Robolectric.buildActivity(EncourageWall.class).setup().get();
		ListView messages = (ListView) wall.findViewById(R.id.listEncourageWall);
		ListView members = (ListView) wall.findViewById(R.id.listEncourage);
		row(messages, 1, 0);

		((EditText) wall.findViewById(R.id.editSearch)).setText(name.substring(0, 9));
		wall.findViewById(R.id.btnSearch).performClick();
		View row = row(members, 1, 0);
		assertEquals(View.VISIBLE, members.getVisibility());
		assertEquals(View.GONE, messages.getVisibility());
		assertEquals(name, text(row, R.id.textEncourage));
		row.findViewById(R.id.btnView).performClick();
		assertEquals(ProfileDetail.class.getName(), started(wall));
		// The View button saves the member's id as posi0 in the "profile" preferences.
		assertEquals(found, prefs("profile").getString("posi0", null));

		((EditText) wall.findViewById(R.id.editSearch)).setText("");
		wall.findViewById(R.id.btnSearch).performClick();
		// Layout passes let the visibility changes and the list fetched again settle before the
		// checks.
		layout(members);
		layout(messages);
		assertEquals("Enter name", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, members.getVisibility());
		assertEquals(View.VISIBLE, messages.getVisibility());
		assertEquals("Well done", text(row(messages, 1, 0), R.id.textDescEncrg));

		// Refresh fetches the wall again, and the single message is still listed.
		wall.findViewById(R.id.btnRefresh).performClick();
		layout(messages);
		assertEquals("Well done", text(row(messages, 1, 0), R.id.textDescEncrg));
	}

	@Test
	public void sharpersPraisesAndRequestsListedWithTheirLiftsAndALiftRaisesTheCount() throws Exception {
		String me = signIn("Lia");
		String sharpener = member("Noa");
		Server.store.add("sharps", "userid", sharpener, "sharpid", me);
		// The private praise stays out of the lists, and the request belongs to SharperRequest, so
		// each list holds one row.
		String praise = Server.store.add("flareups", "userid", sharpener, "kind", "praise", "text", "Healed", "share", "Sharps").s("id");
		Server.store.add("flareups", "userid", sharpener, "kind", "praise", "text", "Kept to myself", "share", "private");
		Server.store.add("flareups", "userid", sharpener, "kind", "request", "text", "New job", "share", "Sharps");
		// One lift by another member sets the praise's starting count to 1.
		Server.store.add("lifts", "flareid", praise, "userid", member("Ola"));

		SharperPraise praises = Robolectric.buildActivity(SharperPraise.class).setup().get();
		ListView list = (ListView) praises.findViewById(R.id.listSharperPraise);
		View row = row(list, 1, 0);
		assertEquals("Healed", text(row, R.id.textRequestSharper));
		assertEquals("1  times lifted", text(row, R.id.textCount));
		// The signed-in member's lift raises the count to 2, which shows once the list is fetched
		// again.
		row.findViewById(R.id.textLift).performClick();
		layout(list);
		waitFor(() -> " Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2  times lifted", text(row(list, 1, 0), R.id.textCount));
		// a member lifts a praise once
		row(list, 1, 0).findViewById(R.id.textLift).performClick();
		// The repeat lift is refused with the "Wrong param" toast, and the count stays unchanged.
		waitFor(() -> "Wrong param".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2  times lifted", text(row(list, 1, 0), R.id.textCount));

		SharperRequest requests = Robolectric.buildActivity(SharperRequest.class).setup().get();
		ListView requestList = (ListView) requests.findViewById(R.id.listSharperRequest);
		row = row(requestList, 1, 0);
		assertEquals("New job", text(row, R.id.textRequestSharper));
		assertEquals("0  times lifted", text(row, R.id.textCount));
		row.findViewById(R.id.textLift).performClick();
		layout(requestList);
		waitFor(() -> " Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1  times lifted", text(row(requestList, 1, 0), R.id.textCount));
	}

	@Test
	public void sharperProfileListsThePersonsRecentActivityInEachOfItsNineDialogs() throws Exception {
		signIn("Ray");
		String pia = member("Pia");
		String sol = member("Sol");
		Server.store.add("sharps", "userid", pia, "sharpid", sol);
		String[][] journal = { { "Fuel", "30 minutes of Bible reading" }, { "Rest", "20 minutes" },
				{ "Connect", "15 minutes connected" }, { "Connect", "Meeting with Sol on 2026-05-01" },
				{ "Minus", "Smoking" }, { "Pace", "Ran 5 km" }, { "Plus", "25" } };
		for (String[] entry : journal) {
			// The two Connect entries feed different dialogs, one for the minutes and one for the
			// meeting.
			Server.store.journal(entry[0], pia, entry[1]);
		}
		Server.store.add("flareups", "userid", pia, "kind", "praise", "text", "Thanks", "share", "Sharps");
		Server.store.add("flareups", "userid", pia, "kind", "request", "text", "Secret", "share", "private");
		String solsPraise = Server.store.add("flareups", "userid", sol, "kind", "praise", "text", "Passed", "share", "Sharps").s("id");
		Server.store.add("lifts", "flareid", solsPraise, "userid", pia);
		// The profile to show is picked through the "recent" preference, the same key
		// ProfileDetail's recent button sets.
		prefs("recent").edit().putString("recent", pia).commit();

		String today = LocalDate.now().toString();
		// Each pair is a button and the exact text of its dialog's single row, keeping the double
		// and leading spaces the screens produce.
		Object[][] dialogs = { { R.id.btnRecentFuelJournalS, "Pia  recorded 30 minutes of Bible reading on " + today },
				{ R.id.btnRecentRestS, "You rested for Pia 20 minutes" }, { R.id.btnRecentConnectS, "Pia 15 minutes" },
				{ R.id.btnRecentConnect2S, "Meeting with Sol on 2026-05-01 by Pia" },
				{ R.id.btnRecentFlareUpS, "Pia shared a praise: Thanks" }, { R.id.btnRecentSharperS, "Sharper Pia viewed Sol page" },
				{ R.id.btnRecentMinusS, "Smoking Pia is leaving it behind" }, { R.id.btnRecentPaceS, " Pia noted Ran 5 km on " + today },
				{ R.id.btnRecentPlusS, "25 given by Pia " + today } };
		SharperProfile profile = Robolectric.buildActivity(SharperProfile.class).setup().get();
		for (Object[] d : dialogs) {
			profile.findViewById((Integer) d[0]).performClick();
			// Each click shows a new dialog, so the latest one is the dialog just opened.
			// Dismissing it keeps the next click's dialog the latest.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			View row = row((ListView) dialog.findViewById(R.id.listViewDialogSharper), 1, 0);
			assertEquals(d[1], text(row, R.id.textUpcommingMeetingFriendName));
			dialog.dismiss();
		}
	}
}
