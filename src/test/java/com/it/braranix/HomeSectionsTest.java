/*
 * Tests the section fragments Home, Soma, Wildfire and Pace, each shown inside a bare
 * FragmentActivity. Their flame image is sized from a level string in Global, and their buttons
 * start other screens. show() runs the transaction at once so the fragment's views can be found
 * right away. assertFlame() checks the image's size and its 66-frame animation.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

	/** Shows the fragment in a screen of its own, as MainActivity's drawer does. */
	private static FragmentActivity show(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Without this the commit would only be queued, and getView() would still be null.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	/** Clicks the button and answers the class of the screen it opened. */
	private static String open(FragmentActivity activity, Fragment fragment, int button) {
		fragment.getView().findViewById(button).performClick();
		// Returns the class name of the intent the click started and consumes that intent.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void assertFlame(Fragment fragment, int image, int width, int height) {
		ImageView flame = (ImageView) fragment.getView().findViewById(image);
		ViewGroup.LayoutParams params = flame.getLayoutParams();
		assertEquals(width, params.width);
		assertEquals(height, params.height);
		assertEquals(66, ((AnimationDrawable) flame.getDrawable()).getNumberOfFrames());
	}

	@Test
	public void homeShowsTheProfileFlameAndOpensYourFriendsAndYourPhotosWithTheAlbumButton() throws Exception {
		String me = signIn("Hana");
		// Level "3" expects a flame 70 wide and 400 high; levels "1" and "4" below expect 50 and
		// 80.
		Global.profile_flame = "3";
		Global.photos = false;
		Home home = new Home();
		FragmentActivity activity = show(home);
		assertFlame(home, R.id.imageHome, 70, 400);

		Context app = RuntimeEnvironment.getApplication();
		assertEquals("com.it.braranix.Friends", open(activity, home, R.id.btnFriendsHome));
		// The friends button stores the signed-in member's own id under "friendid" before it opens
		// Friends.
		assertEquals(me, app.getSharedPreferences("friends", 0).getString("friendid", ""));
		assertEquals("com.it.braranix.Photos", open(activity, home, R.id.btnPhotosHome));
		// The photos button stores the same id under "photoid".
		assertEquals(me, app.getSharedPreferences("photos", 0).getString("photoid", ""));
		// Photos is built without an intent and reads the "photoid" preference written above; the
		// album button shows for one's own photos.
		Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
		assertEquals(View.VISIBLE, photos.getActionBar().getCustomView().findViewById(R.id.btnAlbum).getVisibility());
	}

	@Test
	public void somaButtonsOpenPraiseRequestsEventsAndPastEventsWildfireOpensSmokeAndNoLevelShowsNoFlame() {
		Global.soma_flame = "1";
		Soma soma = new Soma();
		FragmentActivity activity = show(soma);
		assertFlame(soma, R.id.imageSoma, 50, 400);
		assertEquals(PraiseSoma.class.getName(), open(activity, soma, R.id.btnPraiseSoma));
		assertEquals(RequestSoma.class.getName(), open(activity, soma, R.id.btnRequestSoma));
		assertEquals(Listevents.class.getName(), open(activity, soma, R.id.btnListEvents));
		assertEquals(OutdatedEvents.class.getName(), open(activity, soma, R.id.btnPastEvents));

		Global.wildfire_flame = "4";
		Wildfire wildfire = new Wildfire();
		activity = show(wildfire);
		assertFlame(wildfire, R.id.imageWildfire, 80, 400);
		assertEquals(Smoke.class.getName(), open(activity, wildfire, R.id.btnSmokeWildfire));

		// An empty level expects a 0 by 0 flame, while the animation still has its 66 frames.
		Global.pace_flame = "";
		Pace pace = new Pace();
		show(pace);
		assertFlame(pace, R.id.imagePace, 0, 0);
	}
}
