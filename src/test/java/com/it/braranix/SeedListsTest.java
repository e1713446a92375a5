/*
 * Checks the Seed section's list screens: two screens that add free-text entries and list them
 * with the day's date, GiftDoing, which lists acts recorded against a spiritual gift, and
 * GetYourSpiritualGift, which hands off to a browser. addTwoAndSeeThemListed serves both entry
 * screens, which differ only in their view ids, so each of those tests is a single call.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.call;
import static com.it.braranix.TestSupport.layout;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeedListsTest {

	/** Enters two texts on a seed list screen and checks both are listed with today's date. */
	private void addTwoAndSeeThemListed(Activity screen, int editId, int submitId, int listId) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		EditText edit = (EditText) screen.findViewById(editId);
		Button submit = (Button) screen.findViewById(submitId);
		String[] texts = { "Anna, gave her a gospel of John", "Tom, prayed with him" };
		for (int i = 0; i < 2; i++) {
			// The loop variable is not effectively final, so the expected count is copied for the
			// lambda: one row after the first submit, two after the second.
			final int count = i + 1;
			edit.setText(texts[i]);
			submit.performClick();
			// the list moves in the next layout pass, before the list is fetched again
			layout(list);
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
			// The toast is read only after the count matches, so it belongs to the submission just
			// made.
			assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
		}
		for (int i = 0; i < 2; i++) {
			// Rows are expected in submission order, each dated today in LocalDate's ISO form, for
			// example 2030-01-15.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.textDataSeed)).getText().toString());
			assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.textDateSeed)).getText().toString());
		}
	}

	@Test
	public void sowingASeedListsTwoEntriesWithTheirDates() throws Exception {
		signIn("Sam");
		addTwoAndSeeThemListed(Robolectric.buildActivity(ShowingSeedList.class).setup().get(),
				R.id.editDataSeedShowingList, R.id.btnSubmitShowingSeedList, R.id.listShowingSeed);
	}

	@Test
	public void tillingTheGroundListsTwoEntriesWithTheirDates() throws Exception {
		signIn("Tilda");
		addTwoAndSeeThemListed(Robolectric.buildActivity(TillingGroundList.class).setup().get(),
				R.id.editSelectDataTillingGround, R.id.btnSubmitTillingGroundList, R.id.listTillingGroundList);
	}

	@Test
	public void giftDoingListsTheActsAddedToYourGifts() throws Exception {
		String id = signIn("Gina");
		// what the Seed page's Submit and "Add Faith" send
		call("seed.asmx/Ins_spiritualgift", "user_id", id, "text", "Evangelism");
		// With one gift inserted, Get_spiritualgift's result carries its id, which each Ins_Faith
		// call needs to link the act to the gift.
		String gift = call("seed.asmx/Get_spiritualgift", "user_id", id).getString("id");
		call("seed.asmx/Ins_Faith", "id", gift, "user_id", id, "text", "Shared Christ with Tom");
		call("seed.asmx/Ins_Faith", "id", gift, "user_id", id, "text", "Gave Anna a Bible");

		GiftDoing screen = Robolectric.buildActivity(GiftDoing.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listGiftDoing);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second act, and each row shows the gift name, a colon and a space, then the
		// act text.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Evangelism: Gave Anna a Bible", ((TextView) row.findViewById(R.id.textDataSeed)).getText().toString());
		assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.textDateSeed)).getText().toString());
	}

	@Test
	public void getYourSpiritualGiftOpensTheSurveyInTheBrowser() throws Exception {
		// No sign-in is needed here: during setup the screen starts a VIEW intent and finishes
		// itself.
		GetYourSpiritualGift screen = Robolectric.buildActivity(GetYourSpiritualGift.class).setup().get();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().contains("spiritual_gift_survey"));
		assertTrue(screen.isFinishing());
	}
}
