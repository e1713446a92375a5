/*
 * Robolectric tests for the member profile screens, run against the in-process backend store. The
 * helpers seed members, open Friendsprofile through the "friends"/"friendid" and "type"/"typeuser"
 * preferences, click its buttons and dialogs, and then check both the views and the rows the
 * server wrote. Each action is followed by settle(), so assertions run only after the screen's
 * background call has finished. next() follows the intent the previous screen started, builds the
 * target activity from it and settles it as well.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.call;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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
public class FriendsTest {

	/**
	 * Returns the app's private preferences file by name, which is the same file the activities
	 * read, so values written here are seen by screens built afterwards.
	 */
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Waits until the screens' calls are done: each shows a progress dialog while it runs. */
	static void settle() throws Exception {
		// The predicate holds only when no shown ProgressDialog is still showing; dialogs
		// dismissed earlier stay in the shown list but fail isShowing().
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/** A member with a description, a country and a photo under /user_images/. */
	static String member(String name) throws Exception {
		// The photo name joins the member's name and id, so Ben with id 7 gets "Ben7.png", and
		// each member has a file of its own in the store.
		String id = signIn(name);
		Row user = Server.store.first("users", "id", id);
		user.put("desc", name + " loves hiking");
		user.put("country", "Kenya");
		user.put("img", name + id + ".png");
		// Puts the PNG bytes under that name so the profile and grid image downloads find content.
		Server.store.files.put(name + id + ".png", PhotosTest.PNG);
		return id;
	}

	/** Opens a member's profile as the app's screens do (prefs "friends"/"friendid"). */
	static Friendsprofile profile(String id) throws Exception {
		// commit() writes synchronously, so Friendsprofile's onCreate already sees the member id
		// and the "Normal" user type.
		prefs("friends").edit().putString("friendid", id).commit();
		prefs("type").edit().putString("typeuser", "Normal").commit();
		Friendsprofile profile = Robolectric.buildActivity(Friendsprofile.class).setup().get();
		settle();
		// This toast would mean the profile load did not find the member, so the helper fails
		// early instead of returning an empty screen.
		assertFalse(ShadowToast.showedToast("No Data Found!"));
		return profile;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// getNextStartedActivity() consumes the intent, so a second next() for the same click gets
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Passing the started intent gives the new activity the extras the previous screen put in
		// it.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	static Button button(Activity a, int id) {
		return (Button) a.findViewById(id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static Dialog restrictions(Friendsprofile profile) throws Exception {
		button(profile, R.id.btnFriendsRestrictions).performClick();
		// The dialog is taken before settle(), because a ProgressDialog shown by the restrictions
		// load could otherwise be the latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		settle();
		return dialog;
	}

	static void click(Dialog dialog, int id, String toast) throws Exception {
		// Clicks a view inside the dialog, waits for the call it starts, and then compares the
		// newest toast with the expected text.
		dialog.findViewById(id).performClick();
		settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void friendsGridOfAMemberOpensTheFriendsProfile() throws Exception {
		String cara = member("Cara");
		String ben = member("Ben");
		// A request from Ben to Cara is what puts Cara into Ben's friends grid, which the test
		// expects to hold exactly one cell.
		call("member_default.asmx/Send_Friend_Request", "userID", ben, "friendID", cara);
		// Ann, a third member, is signed in so that Ben's friends are viewed from someone else's
		// account.
		signIn("Ann");
		Friendsprofile benProfile = profile(ben);
		button(benProfile, R.id.btnFriendsFriend).performClick();
		FriendsFriend friends = next(benProfile, FriendsFriend.class);

		GridView grid = (GridView) friends.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh cell for position 0.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Cara", text(cell, R.id.currentName));
		// The cell's image loads asynchronously, so the test polls until a drawable is set.
		waitFor(() -> ((ImageView) cell.findViewById(R.id.currentImage)).getDrawable() != null);
		// Clicking the cell must store Cara's id under "friendid" before her profile is started,
		// as the next line checks.
		grid.performItemClick(cell, 0, 0);
		assertEquals(cara, prefs("friends").getString("friendid", null));
		Friendsprofile profile = next(friends, Friendsprofile.class);

		View root = profile.getWindow().getDecorView();
		assertEquals("Cara", text(root, R.id.firstName));
		// The email is read back from the store, because signIn created it.
		assertEquals(Server.store.first("users", "id", cara).s("email"), text(root, R.id.emailInput));
		assertEquals("Cara loves hiking", text(root, R.id.descriptionInput));
		assertEquals("Kenya", text(root, R.id.countryInput));
		waitFor(() -> ((ImageView) profile.findViewById(R.id.profilePica)).getDrawable() != null);
	}

	@Test
	public void addsTheMemberAsFriendAndSendsHimAMessage() throws Exception {
		String ben = member("Ben");
		String me = signIn("Ann");
		Friendsprofile profile = profile(ben);
		Button add = button(profile, R.id.btnFriendOrNot);
		assertEquals("Add Friend", add.getText().toString());
		add.performClick();
		settle();
		assertEquals("Successfully Sent", ShadowToast.getTextOfLatestToast());
		assertEquals("Friend rquest sent", add.getText().toString());
		// The stored request has Ben as userid and the signed-in member as friendid.
		assertNotNull(Server.store.first("friends", "userid", ben, "friendid", me));
		// A freshly opened profile of Ben shows the pending request as a disabled "Friends"
		// button.
		Button again = button(profile(ben), R.id.btnFriendOrNot);
		assertEquals("Friends", again.getText().toString());
		assertFalse(again.isEnabled());

		// The first profile screen is still live, so its message button is used.
		button(profile, R.id.btnSendMessage).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editSendMessage)).setText("See you Sunday");
		click(dialog, R.id.btnSendMessageDialog, "Sent Successfully");
		// The message row is keyed by sender (me) and recipient (ben).
		assertEquals("See you Sunday", Server.store.first("messages", "userid", me, "friendid", ben).s("text"));
	}

	@Test
	public void blocksAndUnblocksRequestsAndTheMemberAndReportsAbuse() throws Exception {
		String ben = member("Ben");
		String me = signIn("Ann");
		Friendsprofile profile = profile(ben);
		Dialog dialog = restrictions(profile);
		// One button toggles the request block, and its label flips between "Block Request" and
		// "Unblock Request" after each call.
		Button request = (Button) dialog.findViewById(R.id.btnUnblockRequest);
		assertEquals("Block Request", request.getText().toString());
		click(dialog, R.id.btnUnblockRequest, "Block Successfully");
		assertEquals("Unblock Request", request.getText().toString());
		assertNotNull(Server.store.first("blocks", "userid", me, "blockid", ben, "kind", "request"));
		click(dialog, R.id.btnUnblockRequest, "Unblock Successfully");
		assertEquals("Block Request", request.getText().toString());
		// After the unblock no block row of any kind is left between the two members.
		assertNull(Server.store.first("blocks", "userid", me, "blockid", ben));

		// Blocking the user hides the add and message buttons at once, and a reopened profile
		// keeps them hidden.
		click(dialog, R.id.btnBlockUser, "Block Successfully");
		assertEquals(View.INVISIBLE, button(profile, R.id.btnFriendOrNot).getVisibility());
		assertEquals(View.INVISIBLE, button(profile, R.id.btnSendMessage).getVisibility());
		Friendsprofile reopened = profile(ben);
		assertEquals(View.INVISIBLE, button(reopened, R.id.btnFriendOrNot).getVisibility());
		assertEquals(View.INVISIBLE, button(reopened, R.id.btnSendMessage).getVisibility());
		dialog = restrictions(reopened);
		assertEquals("Unblock User", text(dialog.getWindow().getDecorView(), R.id.btnBlockUser));
		click(dialog, R.id.btnBlockUser, "Unblock Successfully");
		assertEquals("Block User", text(dialog.getWindow().getDecorView(), R.id.btnBlockUser));
		assertEquals(View.VISIBLE, button(reopened, R.id.btnFriendOrNot).getVisibility());
		assertEquals(View.VISIBLE, button(reopened, R.id.btnSendMessage).getVisibility());

		// Report Abuse first asks for confirmation, and the positive button sends the report.
		dialog.findViewById(R.id.btnReportAbuse).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("This member has been report abused by you!", ShadowToast.getTextOfLatestToast());
		assertNotNull(Server.store.first("reports", "userid", me, "reportid", ben));
	}

	@Test
	public void theRestrictionsButtonsUndoBlocksMadeAfterTheProfileOpened() throws Exception {
		String ben = member("Ben");
		String me = signIn("Ann");
		Friendsprofile profile = profile(ben);
		// blocked meanwhile, as another profile screen of Ben does
		call("member_default.asmx/Request_BlockOrUnblock", "userID", me, "blockuserID", ben, "isBlock", "false");
		call("member_default.asmx/User_BlockOrUnblock", "userID", me, "blockUserID", ben, "isBlock", "false");
		Dialog dialog = restrictions(profile);
		// The dialog reads the block state when it opens, so it reflects blocks made after the
		// profile was loaded.
		assertEquals("Unblock Request", text(dialog.getWindow().getDecorView(), R.id.btnUnblockRequest));
		click(dialog, R.id.btnUnblockRequest, "Unblock Successfully");
		assertEquals("Unblock User", text(dialog.getWindow().getDecorView(), R.id.btnBlockUser));
		click(dialog, R.id.btnBlockUser, "Unblock Successfully");
		assertNull(Server.store.first("blocks", "userid", me, "blockid", ben));
	}

	@Test
	public void aMemberWhoBlocksYouOrYourRequestsKeepsYouOut() throws Exception {
		String ben = member("Ben");
		String me = signIn("Ann");
		// Ben blocks requests from the signed-in member before the profile opens.
		call("member_default.asmx/Request_BlockOrUnblock", "userID", ben, "blockuserID", me, "isBlock", "false");
		Button add = button(profile(ben), R.id.btnFriendOrNot);
		add.performClick();
		settle();
		// The add button still shows, but the server refuses the request, and no friends row is
		// written for the signed-in member.
		assertEquals("No Sent", ShadowToast.getTextOfLatestToast());
		assertNull(Server.store.first("friends", "userid", me));

		// Blocking the member outright hides both buttons on the next profile load.
		call("member_default.asmx/User_BlockOrUnblock", "userID", ben, "blockUserID", me, "isBlock", "false");
		Friendsprofile blocked = profile(ben);
		assertEquals(View.INVISIBLE, button(blocked, R.id.btnFriendOrNot).getVisibility());
		assertEquals(View.INVISIBLE, button(blocked, R.id.btnSendMessage).getVisibility());
	}

	@Test
	public void yourOwnProfileLeadsToYourFriendsAndYourPhotosWithTheAlbumButton() throws Exception {
		String ben = member("Ben");
		String me = member("Ann");
		// A request from Ann to Ben makes Ben appear among Ann's friends.
		call("member_default.asmx/Send_Friend_Request", "userID", me, "friendID", ben);
		Friendsprofile own = profile(me);
		// On one's own profile the friends button opens Friends rather than FriendsFriend.
		button(own, R.id.btnFriendsFriend).performClick();
		GridView grid = (GridView) next(own, Friends.class).findViewById(R.id.gridView);
		assertEquals("Ben", text(grid.getAdapter().getView(0, null, grid), R.id.currentName));
		View cell = grid.getAdapter().getView(0, null, grid);
		// Waiting for a BitmapDrawable means the photo bytes stored by member() were decoded into
		// an image.
		waitFor(() -> ((ImageView) cell.findViewById(R.id.currentImage)).getDrawable() instanceof BitmapDrawable);

		button(own, R.id.btnFriendsPhotos).performClick();
		Photos photos = next(own, Photos.class);
		View album = photos.getActionBar().getCustomView().findViewById(R.id.btnAlbum);
		// On one's own photos the action bar's album button is visible and leads to AlbumList.
		assertEquals(View.VISIBLE, album.getVisibility());
		album.performClick();
		assertEquals(AlbumList.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
	}
}
