/*
 * Tests Fresh Wind sharing, where Freshwind stores a text in the "journal" store under section
 * "Fuel" for a chosen group, and the Fuelyoushared and Fuelfromother lists show it. share()
 * selects a spinner group, submits the text and waits for a new toast. rows() renders each list
 * row as "text|line under it". fromOthers() sets Global.globalUserID before building
 * Fuelfromother, so the list is loaded for that member.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class FuelFreshwindTest {

	/** Shares a text through Fresh Wind with the spinner's group at the position; returns the screen. */
	private static Freshwind share(String text, int group) throws Exception {
		Freshwind screen = Robolectric.buildActivity(Freshwind.class).setup().get();
		((Spinner) screen.findViewById(R.id.spinnerData)).setSelection(group);
		// Runs pending main-thread work, such as the spinner's selection callback, before the text
		// is typed and submitted.
		ShadowLooper.idleMainLooper();
		((EditText) screen.findViewById(R.id.editTextData)).setText(text);
		// The toast count is taken before the click, so a toast left by an earlier share is not
		// mistaken for this one's result.
		final int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The expected text keeps its leading space, exactly as the screen shows it.
		assertEquals(" Successfully", ShadowToast.getTextOfLatestToast());
		return screen;
	}

	/** The rows of a list screen (Fuelyoushared or Fuelfromother): text and the line under it. */
	private static List<String> rows(final ListView list) throws Exception {
		// The adapter is set only once the asynchronous load finishes.
		waitFor(() -> list.getAdapter() != null);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.textData)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.textDate)).getText());
		}
		return out;
	}

	private static List<String> fromOthers(String userId) throws Exception {
		Global.globalUserID = userId;
		Fuelfromother screen = Robolectric.buildActivity(Fuelfromother.class).setup().get();
		return rows((ListView) screen.findViewById(R.id.listFuelFromOther));
	}

	@Test
	public void sharesATextWithFriendsAndListsItUnderFuelYouShared() throws Exception {
		String me = signIn("Fay");
		// Submitting with an empty field gives the validation toast instead of a share.
		Freshwind empty = Robolectric.buildActivity(Freshwind.class).setup().get();
		empty.findViewById(R.id.btnSubmit).performClick();
		assertEquals("First Fill Your Field", ShadowToast.getTextOfLatestToast());

		// Group position 1 shares with friends, which shows up in the row as " with Friends on ".
		Freshwind screen = share("John 1:5 shines", 1);
		assertTrue(Server.store.first("journal", "section", "Fuel", "userid", me, "text", "John 1:5 shines") != null);

		screen.findViewById(R.id.btnFuelYourShared).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Fuelyoushared.class.getName(), next.getComponent().getClassName());
		Fuelyoushared shared = Robolectric.buildActivity(Fuelyoushared.class, next).setup().get();
		List<String> rows = rows((ListView) shared.findViewById(R.id.listFuelYouShared));
		assertEquals(1, rows.size());
		// Only the start is compared, because the date follows it.
		assertTrue(rows.get(0), rows.get(0).startsWith("John 1:5 shines| with Friends on  "));
	}

	@Test
	public void aShareReachesTheMembersOfTheGroupItWasSharedWith() throws Exception {
		String soma = signIn("Sam");
		String friend = signIn("Fred");
		String sharp = signIn("Shay");
		String stranger = signIn("Stan");
		String me = signIn("Ann");
		// The nanoTime suffix gives Ann and Sam a church name that no other member shares.
		String church = "Grace " + System.nanoTime();
		Server.store.first("users", "id", me).put("churchname", church);
		Server.store.first("users", "id", soma).put("churchname", church);
		// Friendship is stored in both directions, while the sharps row names Shay as userid and
		// Ann as sharpid.
		Server.store.add("friends", "userid", me, "friendid", friend);
		Server.store.add("friends", "userid", friend, "friendid", me);
		Server.store.add("sharps", "userid", sharp, "sharpid", me);

		// Positions 0, 1 and 2 are church, friends and sharps, and each share reaches only that
		// group.
		share("For the church", 0);
		share("For my friends", 1);
		share("For my sharps", 2);

		List<String> toSoma = fromOthers(soma);
		assertEquals(1, toSoma.size());
		assertTrue(toSoma.get(0), toSoma.get(0).startsWith("For the church| by Ann on  "));
		// The regex drops each "|" and everything after it up to "]", so "[For my friends| by Ann
		// on ...]" becomes "[For my friends]".
		assertEquals("[For my friends]", fromOthers(friend).toString().replaceAll("\\|[^\\]]*", ""));
		assertEquals("[For my sharps]", fromOthers(sharp).toString().replaceAll("\\|[^\\]]*", ""));
		// A member in none of the groups gets nothing, and the sharer does not see their own
		// shares here.
		assertEquals(0, fromOthers(stranger).size());
		assertEquals(0, fromOthers(me).size());
	}
}
