/*
 * Walks the section pages that MainActivity's drawer opens and checks their shared controls: the
 * navigation buttons, the guide button and its text for each section, the home button, the guide
 * toggle and the timer alerts. PAGES ties each drawer row to its guide name and button ids and
 * drives four of the tests. The button test keeps its own table because each page's other buttons
 * differ. One test sets the static Global timer flags to running, so idleTimers resets them after
 * each test.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.mainScreen;
import static com.it.braranix.TestSupport.page;
import static com.it.braranix.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The section pages MainActivity's drawer opens: their buttons, guide, home button and timer alerts. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	/** Drawer row, guide name, guide button, home button of each section page. */
	private static final Object[][] PAGES = { { 1, "Sharper", R.id.btnGuidSharper, R.id.btnHomeSharper },
			{ 2, "Fuel", R.id.btnGuidFuel, R.id.btnHomeFuel }, { 3, "Seed", R.id.btnGuidSeed, R.id.btnHomeSeed },
			{ 4, "Rest", R.id.btnGuidRest, R.id.btnHomeRest }, { 5, "Minus", R.id.btnGuidMinus, R.id.btnHomeMinus },
			{ 6, "Connect", R.id.btnGuidConnect, R.id.btnHomeConnect },
			{ 9, "Flareup", R.id.btnGuidFlareUp, R.id.btnHomeFlareUp }, { 12, "plus", R.id.btnGuidPlus, R.id.btnHomePlus },
			{ 11, "Journal", R.id.btnGuideJournal, R.id.btnHomeJournal } };

	/**
	 * Marks all three timers as not running again after each test.
	 */
	@After
	public void idleTimers() {
		Global.buttonFlagRest = Global.buttonFlag = Global.buttonFlagFuel = true;
	}

	/**
	 * Clicks the button and returns the started activity's class name without the package prefix.
	 * If nothing was started, getNextStartedActivity returns null and the call throws
	 * NullPointerException.
	 */
	private static String opened(MainActivity main, View page, int button) {
		page.findViewById(button).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next.getComponent().getClassName().replace("com.it.braranix.", "");
	}

	@Test
	public void eachPagesButtonsOpenTheirScreens() throws Exception {
		signIn("Bea");
		MainActivity main = mainScreen("1");
		// Each row holds a drawer row, then pairs of button id and expected activity name.
		Object[][] buttons = { { 1, R.id.btnEncouragementWall, "EncourageWall", R.id.btnSharpener, "Sharpner", R.id.btnSharp,
				"Sharp", R.id.btnSharperRequest, "SharperRequest", R.id.btnSharperPraise, "SharperPraise" },
				{ 2, R.id.btnFuelfromother, "Fuelfromother", R.id.btnNotepad, "Notepad", R.id.btnFuelshared, "Fuelyoushared",
						R.id.btnFuel, "Fuelenter", R.id.btnFreshwind, "Freshwind", R.id.btnBibleFuel, "Pdfviewer" },
				{ 3, R.id.btnShowSeed, "ShowingSeedList", R.id.btnTillinfGround, "TillingGroundList", R.id.btnGiftDoing,
						"GiftDoing", R.id.btnNewLife, "NewLife", R.id.btnYourSpiritualGift, "GetYourSpiritualGift" },
				{ 5, R.id.btnMinus, "Minusdata", R.id.btnFuture, "Futurefast", R.id.btnPast, "Pastfast" },
				{ 6, R.id.btnConnectTime, "ConnectTime", R.id.btnConnectTo, "ConnectTo", R.id.btnFlareUpConnect, "Flareupdata",
						R.id.btnSharpConnect, "Sharp", R.id.btnSharpnerConnect, "Sharpner", R.id.btnPraiseConnect,
						"Praiseright", R.id.btnRequestConnect, "Requests" },
				{ 9, R.id.btnFlareup, "Flareupdata", R.id.btnRequest, "Requests", R.id.btnPraise, "Praiseright",
						R.id.btnRequestOftheDay, "RequestOfDay", R.id.btnPraiseOftheDay, "PraiseOfDay", R.id.btnRequestFromOther,
						"RequestFromOtherPeople", R.id.btnPraiseFromOther, "PraisesFromOtherPeople" },
				{ 12, R.id.btnDonationmade, "PlusmadeHome", R.id.btnPlus, "Plusmade" } };
		for (Object[] p : buttons) {
			View page = page(main, (Integer) p[0]).getView();
			// Steps over the pairs: indexes 1 and 2 are the first button and its activity, 3 and 4
			// the next, and so on.
			for (int i = 1; i < p.length; i += 2) {
				assertEquals(p[i + 1], opened(main, page, (Integer) p[i]));
			}
		}
	}

	@Test
	public void theGuideButtonShowsTheSectionsGuideAndHomeReturnsHome() throws Exception {
		signIn("Gus");
		MainActivity main = mainScreen("1");
		for (Object[] p : PAGES) {
			View page = page(main, (Integer) p[0]).getView();
			// opened consumes the started intent, so each click is checked against its own start
			// only.
			assertEquals("GuideData", opened(main, page, (Integer) p[2]));
			// Robolectric does not launch started intents, so GuideData is built here and its text
			// compared with GuideData.text for the same section name.
			GuideData guide = Robolectric.buildActivity(GuideData.class).setup().get();
			assertEquals(GuideData.text((String) p[1]), ((TextView) guide.findViewById(R.id.textGuide)).getText().toString());
			page.findViewById((Integer) p[3]).performClick();
			// The home click swaps fragments through posted work, so the looper is idled before
			// the fragment is read.
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			assertEquals(Home.class, main.getSupportFragmentManager().findFragmentById(R.id.main).getClass());
			// The Journal page's home click leaves a different header from the other pages.
			assertEquals(p[1].equals("Journal") ? "Ember Diary" : "Life A Flame", MainActivity.textHeader.getText().toString());
		}
	}

	@Test
	public void theGuideButtonIsHiddenWhenTheToggleIsOff() throws Exception {
		signIn("Tom");
		MainActivity main = mainScreen("1");
		// The toggle is stored before any page is opened, so every page reads OFF.
		main.getSharedPreferences("toggle", 0).edit().putString("togglevalue", "OFF").commit();
		for (Object[] p : PAGES) {
			if (p[1].equals("Journal")) {
				continue; // the Journal page reads no toggle: its guide button always shows
			}
			// The section name is the assertion message, so a failure names the page.
			assertEquals(p[1].toString(), View.GONE, page(main, (Integer) p[0]).getView().findViewById((Integer) p[2]).getVisibility());
		}
	}

	@Test
	public void whileTheTimersRunEachPageShowsTheirAlerts() throws Exception {
		signIn("Tia");
		MainActivity main = mainScreen("1");
		// All three timers are marked as running, which makes each page show three alert dialogs,
		// with the rest alert first.
		Global.buttonFlagRest = Global.buttonFlag = Global.buttonFlagFuel = false;
		for (Object[] p : PAGES) {
			// getShownDialogs keeps dialogs from earlier pages, so only those past this count
			// belong to the current page.
			int before = ShadowDialog.getShownDialogs().size();
			page(main, (Integer) p[0]);
			List<String> alerts = new ArrayList<>();
			for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
				// ProgressDialog extends AlertDialog, so it is excluded explicitly to count only
				// the alerts.
				if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog)) {
					alerts.add(shadowOf((android.app.AlertDialog) d).getMessage().toString());
				}
			}
			assertEquals(p[1].toString(), 3, alerts.size());
			assertEquals("Your rest timer is still running.", alerts.get(0));
		}
	}

	@Test
	public void flareUpTakesTheMembersChurchAndCityWhenTheyArrive() throws Exception {
		String me = signIn("Cy");
		backend.Store.Row user = backend.Server.store.first("users", "id", me);
		user.put("churchname", "Grace");
		user.put("churchaddress", "1 Main St");
		user.put("city", "Springfield");
		// The globals are emptied first, so the assertion passes only if opening the Flareup page
		// (row 9) fills them from the member's stored profile.
		Global.churchNameGlobal = Global.churchAddressGlobal = Global.cityGlobal = "";
		page(mainScreen("1"), 9);
		assertEquals("Grace|1 Main St|Springfield",
				Global.churchNameGlobal + "|" + Global.churchAddressGlobal + "|" + Global.cityGlobal);
	}
}
