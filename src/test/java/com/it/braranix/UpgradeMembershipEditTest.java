/*
 * Robolectric tests that take a member whose membership ended yesterday through the plan grid of
 * UpgradeMembershipEdit, then check the stored expiry date and the message of a fresh login.
 * expiredMember edits the member's row in Server.store directly, and choosePlan clicks a plan once
 * the grid has an adapter. Each test waits for a toast before reading the row. The billing outcome
 * is set through IabHelper.testPays, which the after-hook sets back to false.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.android.vending.billing.util.IabHelper;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class UpgradeMembershipEditTest {

	@After
	public void billingUnpaidAgain() {
		// The paid test switches paying on, so this reset keeps a later test from inheriting it.
		IabHelper.testPays(false);
	}

	/** A member whose membership ended yesterday, left by SignIn in Global.globalUserID / Global.email. */
	private static Row expiredMember(String name) throws Exception {
		Row user = Server.store.first("users", "id", signIn(name));
		user.put("expires", LocalDate.now().minusDays(1).toString());
		Global.email = user.s("email");
		return user;
	}

	/** Opens the screen, waits for its plans and chooses the one at pos. */
	private static UpgradeMembershipEdit choosePlan(int pos) throws Exception {
		UpgradeMembershipEdit upgrade = Robolectric.buildActivity(UpgradeMembershipEdit.class).setup().get();
		final GridView grid = (GridView) upgrade.findViewById(R.id.gridViewPhotos);
		// Polls until the grid has an adapter, because reading getCount before that would
		// dereference null.
		waitFor(() -> grid.getAdapter() != null);
		// The grid shows one cell per row of the plans table, so positions 0 and 1 need at least
		// two plans.
		assertEquals(Server.store.where("plans").size(), grid.getAdapter().getCount());
		grid.performItemClick(null, pos, pos);
		return upgrade;
	}

	private static String login(Row user) throws Exception {
		return TestSupport.call("signin_user.asmx/Login", "emailid", user.s("email"), "password", "secret").getString("Message");
	}

	@Test
	public void anUnpaidPurchaseLeavesTheMembershipExpired() throws Exception {
		Row user = expiredMember("Ugo");
		String expires = user.s("expires");
		choosePlan(0);
		waitFor(() -> "Purchase not completed".equals(ShadowToast.getTextOfLatestToast()));
		// Gives any write still running after the toast time to land, so the unchanged expiry is
		// not read too early.
		Thread.sleep(300);
		assertEquals(expires, user.s("expires"));
		assertTrue(login(user).contains("Expired"));
	}

	@Test
	public void aPaidPurchaseRenewsTheMembershipAndTheMemberSignsInAgain() throws Exception {
		Row user = expiredMember("Ursa");
		IabHelper.testPays(true);
		UpgradeMembershipEdit upgrade = choosePlan(1);
		waitFor(() -> "Upgrade Membership Successfully".equals(ShadowToast.getTextOfLatestToast()));
		// Plan 1 must renew for three years counted from today, not from the lapsed date.
		assertEquals(LocalDate.now().plusYears(3).toString(), user.s("expires"));
		assertTrue(upgrade.isFinishing());
		assertTrue(login(user).contains("Successfull"));
	}
}
