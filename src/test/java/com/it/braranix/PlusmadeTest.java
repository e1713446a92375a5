/*
 * Tests Plusmade's giving plan and recorded gifts. Update saves an income, a percent and a period
 * option, then shows what was given in the current period and what is still owed. Given, on
 * Plusmade or PlusmadeHome, stores a donation for a picked date plus a Plus journal row. Donations
 * dated outside the current period are seeded to show they are left out.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.pickDate;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class PlusmadeTest {

	@Test
	public void updatesThePlanThenShowsTheAmountToGiveAndTheDifference() throws Exception {
		String me = signIn("Paula");
		Server.store.add("donations", "userid", me, "amount", "30", "date", LocalDate.now().toString());
		Server.store.add("donations", "userid", me, "amount", "500", "date", LocalDate.now().minusDays(40).toString());
		Plusmade plus = Robolectric.buildActivity(Plusmade.class).setup().get();
		// Idling lets the screen's start-up work finish before any fields are typed.
		ShadowLooper.idleMainLooper();
		final TextView given = (TextView) plus.findViewById(R.id.textAmountgivenvalue);
		final TextView difference = (TextView) plus.findViewById(R.id.textDifferencevalue);

		((EditText) plus.findViewById(R.id.editYourSalary)).setText("52000");
		plus.findViewById(R.id.btnUpdate).performClick();
		// With the percent still empty, Update only prompts.
		assertEquals("Fill your all fields", ShadowToast.getTextOfLatestToast());

		((EditText) plus.findViewById(R.id.editDonation)).setText("10");
		plus.findViewById(R.id.btnUpdate).performClick();
		waitFor(() -> difference.getText().length() > 0);

		// Weekly: 100 planned (52000 x 10% / 52 weeks); this week's 30 given, the 500 of 40 days ago not
		assertEquals("30.00", given.getText().toString());
		assertEquals("70.00", difference.getText().toString());
		Row plan = Server.store.first("givingplans", "userid", me);
		// The default option is Weekly, stored together with the income and percent strings as
		// typed.
		assertEquals("Weekly 52000 10", plan.s("option") + " " + plan.s("income") + " " + plan.s("percent"));
	}

	@Test
	public void biMonthlyCountsOnlyTheDonationsOfTheCurrentHalfMonth() throws Exception {
		String me = signIn("Bea");
		// Half-months start on day 1 or day 16. On the 20th the period starts on the 16th, and the
		// 1000 given on the 15th falls in the previous half.
		LocalDate today = LocalDate.now(), start = today.withDayOfMonth(today.getDayOfMonth() <= 15 ? 1 : 16);
		Server.store.add("donations", "userid", me, "amount", "10", "date", start.toString());
		Server.store.add("donations", "userid", me, "amount", "1000", "date", start.minusDays(1).toString());
		Plusmade plus = Robolectric.buildActivity(Plusmade.class).setup().get();
		((EditText) plus.findViewById(R.id.editYourSalary)).setText("48000");
		((EditText) plus.findViewById(R.id.editDonation)).setText("10");
		((Spinner) plus.findViewById(R.id.spinnerOption)).setSelection(1);
		// setSelection(1) picks Bi-Monthly, and idling lets the selection listener run before
		// Update.
		ShadowLooper.idleMainLooper();
		plus.findViewById(R.id.btnUpdate).performClick();
		final TextView difference = (TextView) plus.findViewById(R.id.textDifferencevalue);
		waitFor(() -> difference.getText().length() > 0);

		assertEquals("10.00", ((TextView) plus.findViewById(R.id.textAmountgivenvalue)).getText().toString());
		// 48000 x 10% is 4800 a year, or 200 per half-month over 24 halves; 10 given leaves
		// 190.00.
		assertEquals("190.00", difference.getText().toString());
		assertEquals("Bi-Monthly", Server.store.first("givingplans", "userid", me).s("option"));
	}

	@Test
	public void recordsAnAmountGivenOnADateInPlusmadeAndPlusmadeHome() throws Exception {
		String me = signIn("Gil");
		LocalDate day = LocalDate.now().minusDays(2);
		Plusmade plus = Robolectric.buildActivity(Plusmade.class).setup().get();
		((EditText) plus.findViewById(R.id.edittextAmount)).setText("25");
		plus.findViewById(R.id.btnGiven).performClick();
		// An amount without a date is refused; the date picked next completes the form.
		assertEquals("Complete all fields first", ShadowToast.getTextOfLatestToast());
		plus.findViewById(R.id.btnDate).performClick();
		pickDate(day);
		plus.findViewById(R.id.btnGiven).performClick();
		waitFor(() -> " Successfully".equals(ShadowToast.getTextOfLatestToast()));

		// Resetting toasts keeps the PlusmadeHome check from passing on the toast left by
		// Plusmade.
		ShadowToast.reset();
		PlusmadeHome home = Robolectric.buildActivity(PlusmadeHome.class).setup().get();
		home.findViewById(R.id.btnDateHome).performClick();
		pickDate(day);
		home.findViewById(R.id.btnGivenHome).performClick();
		assertEquals("Complete all fields first", ShadowToast.getTextOfLatestToast());
		((EditText) home.findViewById(R.id.edittextAmountHome)).setText("40");
		home.findViewById(R.id.btnGivenHome).performClick();
		waitFor(() -> " Successfully".equals(ShadowToast.getTextOfLatestToast()));

		List<String> given = new ArrayList<>(), journal = new ArrayList<>();
		for (Row d : Server.store.where("donations", "userid", me)) {
			given.add(d.s("amount") + " " + d.s("date"));
		}
		for (Row j : Server.store.where("journal", "section", "Plus", "userid", me)) {
			journal.add(j.s("text"));
		}
		// Both screens write to the same donations and journal rows in order of entry, and each
		// journal text is the amount alone.
		assertEquals(List.of("25 " + day, "40 " + day), given);
		assertEquals(List.of("25", "40"), journal);
	}
}
