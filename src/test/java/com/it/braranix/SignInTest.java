/*
 * Robolectric tests drive the SignIn screen and its dialogs against the in-process backend Server,
 * whose store they also read and seed directly. The helpers type into fields, press sign-in, and
 * wait for a started activity or a toast. Server answers arrive on other threads, so results only
 * show up after waitFor idles the main looper. The tests cover these paths: sign-up then sign-in,
 * refused or expired credentials, a saved session that skips the form, and the forgot-password,
 * contact and footer actions. They depend on Global's static fields, so some tests set or clear
 * them before acting.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Sets a field's text by view id. The id must name an EditText on that screen, or the cast or
	 * the call fails.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Polls with peek, which leaves the intent queued. It then takes the intent with
	 * getNextStartedActivity, so a later call sees the one after it, and returns its target class
	 * name.
	 */
	private static String next(Activity screen) throws Exception {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Only the latest toast is compared, so a matching toast already replaced by another one is
	 * not seen.
	 */
	private static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds a fresh SignIn, fills both fields and clicks sign-in. It returns before any answer,
	 * so callers follow it with next or waitToast.
	 */
	private static SignIn signInWith(String email, String password) {
		SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
		type(screen, R.id.input_username, email);
		type(screen, R.id.input_password, password);
		screen.findViewById(R.id.signin).performClick();
		return screen;
	}

	@Test
	public void createsAnAccountThenSignsInToTheMainScreenWithItsFlames() throws Exception {
		// This test signs up through the SignUp screen instead of TestSupport.signIn, so it has to
		// start the server itself.
		TestSupport.startServer();
		SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		// The nanoTime suffix keeps the email unique in a store that other tests share.
		String email = "cleo" + System.nanoTime() + "@mail.example";
		type(signUp, R.id.input_firstname, "Cleo");
		type(signUp, R.id.input_lastname, "Tester");
		type(signUp, R.id.input_emailaddress, email);
		type(signUp, R.id.input_password, "pw1");
		type(signUp, R.id.confirminput_password, "pw1");
		signUp.findViewById(R.id.submit).performClick();
		assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast()); // no account type picked
		// Clicking normal and then clergy leaves clergy picked, as the stored type "Clergy"
		// confirms.
		signUp.findViewById(R.id.normalRadio).performClick();
		signUp.findViewById(R.id.clergyRadio).performClick();
		signUp.findViewById(R.id.submit).performClick();
		waitToast("Successfully Create Account");
		assertTrue(signUp.isFinishing());
		// Reads the new account straight from the server store, not through the app.
		Row user = Server.store.first("users", "email", email);
		assertEquals("Clergy", user.s("type"));
		// Three Rest journal entries for the user; after sign-in the test expects rest flame "2"
		// and fuel flame "1".
		for (int i = 0; i < 3; i++) {
			Server.store.journal("Rest", user.s("id"), (i + 1) + " minutes of rest");
		}

		SignIn screen = signInWith(email, "pw1");
		// Sign-in must open MainActivity and set the global user id. It must also keep the rest
		// level both in Global and in the "flame" preferences, and the id in the "session"
		// preferences.
		assertEquals(MainActivity.class.getName(), next(screen));
		assertEquals(user.s("id"), Global.globalUserID);
		assertEquals("2", Global.rest_flame);
		assertEquals("1", Global.fuel_flame);
		assertEquals("2", screen.getSharedPreferences("flame", 0).getString("rest", ""));
		assertEquals(user.s("id"), screen.getSharedPreferences("session", 0).getString("id", null));
	}

	@Test
	public void signInRefusesEmptyFieldsAndAWrongPasswordAndOffersAnUpgradeWhenExpired() throws Exception {
		// Registers the member with password "secret" and makes them the global user.
		String me = signIn("Exa");
		Row user = Server.store.first("users", "id", me);
		// Empty fields are refused with a toast that is asserted without waiting.
		signInWith("", "");
		assertEquals("Please fill credentials", ShadowToast.getTextOfLatestToast());
		signInWith(user.s("email"), "wrong");
		waitToast("Wrong Email/Password");

		// Dates the stored row's expiry to yesterday, so the next correct login counts as expired.
		user.put("expires", LocalDate.now().minusDays(1).toString());
		// Clearing the global id first shows that an expired login still sets it to the member's
		// id.
		Global.globalUserID = "";
		SignIn screen = signInWith(user.s("email"), "secret");
		waitToast("Your Account has been Expired");
		assertEquals(me, Global.globalUserID);
		// The upgrade offer is the latest dialog; its button must lead to UpgradeMembershipEdit.
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertEquals("Your membership is expired click to upgrade your membership",
				((TextView) upgrade.findViewById(R.id.textNameUser)).getText().toString());
		upgrade.findViewById(R.id.btnSendMessageDialog).performClick();
		assertEquals(UpgradeMembershipEdit.class.getName(), next(screen));
	}

	@Test
	public void theMainScreenOpensWhenTheFlameFetchAndPushRegistrationFailAfterLogin() throws Exception {
		String me = signIn("Noor");
		List<Runnable> tasks = new ArrayList<>();
		// AsyncTask work is collected in a list instead of run, so the test decides when each task
		// runs and in what order.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		SignIn screen = signInWith(Server.store.first("users", "id", me).s("email"), "secret");
		tasks.remove(0).run(); // the login
		// Delivers the login's result on the main thread, which queues whatever tasks follow it.
		ShadowLooper.idleMainLooper();
		Server.stop(); // the network goes away
		// The remaining tasks run with the server stopped. The finally block restarts it so later
		// tests can still reach it.
		try {
			while (!tasks.isEmpty()) {
				tasks.remove(0).run();
				ShadowLooper.idleMainLooper();
			}
		} finally {
			Server.start();
		}
		// MainActivity must still start even though those later calls failed.
		assertEquals(MainActivity.class.getName(), next(screen));
	}

	@Test
	public void aSavedSessionOpensTheMainScreenStraightAwayWithTheMembersFlames() throws Exception {
		String me = signIn("Sam");
		// Ten Rest entries for the member; the widths checked at the end are what the test expects
		// for the level these produce.
		for (int i = 0; i < 10; i++) {
			Server.store.journal("Rest", me, "rest " + i);
		}
		// A saved "session" id, written before SignIn is created, lets SignIn skip the form.
		RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit().putString("id", me).commit();
		// Clears the global id and every flame, so any value seen afterwards comes from the saved
		// session.
		Global.globalUserID = Global.profile_flame = Global.sharper_flame = Global.fuel_flame = Global.seed_flame = "";
		Global.rest_flame = Global.minus_flame = Global.connect_flame = Global.soma_flame = Global.pace_flame = "";
		Global.flareup_flame = Global.wildfire_flame = Global.journal_flame = Global.plus_flame = "";
		SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
		// Taken without waiting, so the start must happen while SignIn is being set up.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(me, Global.globalUserID);

		// Opens MainActivity with the very intent SignIn sent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof Home);
		// The test expects width 60 for the home image and 80 for the image on the drawer page at
		// row 4.
		assertEquals(60, main.findViewById(R.id.imageHome).getLayoutParams().width);
		assertEquals(80, TestSupport.page(main, 4).getView().findViewById(R.id.imageView1).getLayoutParams().width);
	}

	@Test
	public void forgotPasswordSendsToAMembersEmailOnly() throws Exception {
		String me = signIn("Fay");
		SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
		// First a member's email, then an unknown one. Each pass reopens the dialog and expects
		// its own toast.
		for (String email : new String[] { Server.store.first("users", "id", me).s("email"), "nobody@mail.example" }) {
			screen.findViewById(R.id.forgot_password).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.editSendMessage)).setText(email);
			dialog.findViewById(R.id.btnSendMessageDialog).performClick();
			waitToast(email.startsWith("nobody") ? "Invalid EmailId" : "Email is sent into you account");
		}
	}

	@Test
	public void contactUsNeedsEveryFieldAndKeepsTheMessage() throws Exception {
		// No member is signed in here, so the test starts the server itself.
		TestSupport.startServer();
		SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
		screen.findViewById(R.id.btnContactUs).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editNameUser)).setText("Con");
		((EditText) dialog.findViewById(R.id.editSendMessage)).setText("Hello team " + System.nanoTime());
		// The email field is still empty, so this send is refused without waiting.
		dialog.findViewById(R.id.btnSendMessageDialog).performClick();
		assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.editEmailUser)).setText("con@mail.example");
		dialog.findViewById(R.id.btnSendMessageDialog).performClick();
		waitToast("Your query is submitted successfully. We will get back to you soon. Thank You !");
		// Reads the nanoTime-unique message back from the dialog, so the stored contact is matched
		// on that exact text.
		String message = ((EditText) dialog.findViewById(R.id.editSendMessage)).getText().toString();
		assertNotNull(Server.store.first("contacts", "email", "con@mail.example", "message", message));
	}

	@Test
	public void theFootersButtonsOpenMembershipTermsAndAbout() throws Exception {
		SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
		// Buttons and screens are paired by index; each click's intent is taken before the next
		// click.
		int[] buttons = { R.id.btnMembershipSignIn, R.id.btnTermPrivacy, R.id.btnAboutUs };
		Class<?>[] screens = { Membership.class, TermPrivacy.class, ABoutUs.class };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
