/*
 * Exercises the NewLife screen, which lists six membership plans in a grid. From it the signed-in
 * user invites a friend or buys a friend a gift membership through a shared Send To dialog.
 * IabHelper.testPays switches whether billing succeeds, and the @After method sets it back to
 * unpaid. openNewLife waits for the grid adapter, and sendTo fills the dialog for a given button.
 * Assertions read toasts, the membership shared preferences and rows in Server.store.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class NewLifeTest {

	@After
	public void billingUnpaidAgain() {
		IabHelper.testPays(false);
	}

	/** Opens New Life once its plans are listed. */
	private NewLife openNewLife() throws Exception {
		NewLife newLife = Robolectric.buildActivity(NewLife.class).setup().get();
		final GridView grid = (GridView) newLife.findViewById(R.id.gridViewPhotos);
		waitFor(() -> grid.getAdapter() != null);
		return newLife;
	}

	/** Fills the Send To dialog of the button and presses its send button; answers the text it showed. */
	private String sendTo(NewLife newLife, int buttonId, String first, String last, String email) {
		newLife.findViewById(buttonId).performClick();
		// The click opens a new dialog each time, and getLatestDialog returns that one rather than
		// the previous call's dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editFirstName)).setText(first);
		((EditText) dialog.findViewById(R.id.editLastName)).setText(last);
		((EditText) dialog.findViewById(R.id.editFriendsEmail)).setText(email);
		Button send = (Button) dialog.findViewById(R.id.btnInviteAndBuyMemberShipProfile);
		send.performClick();
		// The label shows which mode the shared dialog was opened in: Send Invitation or Send
		// Gift.
		return send.getText().toString();
	}

	private static String email(String name) {
		// nanoTime makes the address new on every call, so a gift can create an account without
		// hitting the already-exists check.
		return name + System.nanoTime() + "@mail.example";
	}

	private static Row user(String email) {
		return Server.store.first("users", "email", email);
	}

	@Test
	public void listsThePlansAndSendsAnInvitation() throws Exception {
		signIn("Nina");
		NewLife newLife = openNewLife();
		GridView grid = (GridView) newLife.findViewById(R.id.gridViewPhotos);
		assertEquals(6, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("$24.99", ((TextView) cell.findViewById(R.id.textDollarsPay)).getText().toString());
		assertEquals("For 3 Year", ((TextView) cell.findViewById(R.id.textYearsPay)).getText().toString());
		// Choosing plan 1 toasts its price without the dollar sign.
		grid.performItemClick(cell, 1, 1);
		assertEquals("24.99", ShadowToast.getTextOfLatestToast());

		// Checks run in order: a blank last name is refused before the email is checked, then an
		// address without @ is refused.
		assertEquals("Send Invitation", sendTo(newLife, R.id.btnSendInvitation, "Anna", "", "anna@mail.example"));
		assertEquals("Complete all fields first", ShadowToast.getTextOfLatestToast());
		sendTo(newLife, R.id.btnSendInvitation, "Anna", "Lee", "anna.mail.example");
		assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
		String email = email("anna");
		sendTo(newLife, R.id.btnSendInvitation, "Anna", "Lee", email);
		waitFor(() -> "Invitation sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(Server.store.first("invites", "email", email, "fname", "Anna", "lname", "Lee"));
	}

	@Test
	public void sendGiftMakesTheFriendsAccountAndTheUnpaidPurchaseUpgradesNothing() throws Exception {
		signIn("Noah");
		NewLife newLife = openNewLife();
		((GridView) newLife.findViewById(R.id.gridViewPhotos)).performItemClick(null, 0, 0);
		final String email = email("ben");
		assertEquals("Send Gift", sendTo(newLife, R.id.btnSendGift, "Ben", "Cole", email));
		final Context app = RuntimeEnvironment.getApplication();
		// The gift creates the friend's account asynchronously and stores its id in the membership
		// preferences. The sleep and idle let later main-thread work, such as a purchase result,
		// finish before the toast is checked.
		waitFor(() -> !app.getSharedPreferences("membership", Context.MODE_PRIVATE).getString("memberid", "").isEmpty());
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();

		Row friend = user(email);
		// the friend signs in with the confirm code the gift hands on
		assertEquals(friend.s("id"), app.getSharedPreferences("membership", Context.MODE_PRIVATE).getString("memberid", ""));
		assertEquals(friend.s("password"), app.getSharedPreferences("membership", Context.MODE_PRIVATE).getString("code", "-"));
		// A new friend's expiry is today plus the trial days, and with billing unpaid it stays
		// there.
		assertEquals(LocalDate.now().plusDays(backend.SigninUser.TRIAL_DAYS).toString(), friend.s("expires"));
		assertNotEquals("Upgrade Membership Successfully ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidGiftUpgradesTheFriendFromTheEndOfTheTrial() throws Exception {
		signIn("Nora");
		IabHelper.testPays(true);
		NewLife newLife = openNewLife();
		((GridView) newLife.findViewById(R.id.gridViewPhotos)).performItemClick(null, 3, 3);
		String email = email("cleo");
		sendTo(newLife, R.id.btnSendGift, "Cleo", "Dunn", email);
		waitFor(() -> "Upgrade Membership Successfully ".equals(ShadowToast.getTextOfLatestToast()));
		// The expected expiry shows that plan 3 adds ten years to the end of the trial.
		assertEquals(LocalDate.now().plusDays(backend.SigninUser.TRIAL_DAYS).plusYears(10).toString(),
				user(email).s("expires"));
	}

	@Test
	public void giftRefusedWithoutAPlanOrForAnExistingAccount() throws Exception {
		signIn("Nell");
		NewLife newLife = openNewLife();
		newLife.findViewById(R.id.btnSendGift).performClick();
		assertEquals("Please select your plan first", ShadowToast.getTextOfLatestToast());

		((GridView) newLife.findViewById(R.id.gridViewPhotos)).performItemClick(null, 0, 0);
		// The signed-in user's own email is an address that is already registered.
		String taken = Server.store.first("users", "id", Global.globalUserID).s("email");
		sendTo(newLife, R.id.btnSendGift, "Nell", "Again", taken);
		waitFor(() -> "Email Id already exists!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theWaitDialogCancelledWithBackStillListsThePlansAndBuysTheGift() throws Exception {
		signIn("Nadia");
		IabHelper.testPays(true);
		NewLife newLife = Robolectric.buildActivity(NewLife.class).setup().get();
		// Backing out of the wait dialog shown during loading must not stop the plans from
		// loading.
		ShadowDialog.getLatestDialog().onBackPressed();
		final GridView grid = (GridView) newLife.findViewById(R.id.gridViewPhotos);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);

		grid.performItemClick(null, 0, 0);
		sendTo(newLife, R.id.btnSendGift, "Dora", "Kemp", email("dora"));
		// This back press cancels the purchase's wait dialog, and the upgrade still completes.
		ShadowDialog.getLatestDialog().onBackPressed();
		waitFor(() -> "Upgrade Membership Successfully ".equals(ShadowToast.getTextOfLatestToast()));
	}
}
