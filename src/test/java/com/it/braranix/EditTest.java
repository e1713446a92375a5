/*
 * Tests the Edit profile screen against the in-memory backend. It loads the user's profile into
 * its fields and keeps the guide toggle in the "toggle" shared preferences. Saving the church
 * name, address and city updates both the Global fields and the users row, which GetuserProfile
 * then returns and a second Edit screen shows again.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

	private static String text(Edit edit, int id) {
		return ((EditText) edit.findViewById(id)).getText().toString();
	}

	@Test
	public void savesTheGuideToggleAndTheChurchWhichComeBackFromGetuserProfile() throws Exception {
		String me = signIn("Elsa");
		Row user = Server.store.first("users", "id", me);
		user.put("city", "Leeds");
		Context app = RuntimeEnvironment.getApplication();
		// With togglevalue emptied, the screen comes up with the toggle checked. One click stores
		// "OFF", and the next Edit screen comes up unchecked.
		app.getSharedPreferences("toggle", 0).edit().putString("togglevalue", "").commit();

		final Edit edit = Robolectric.buildActivity(Edit.class).setup().get();
		// The fields are filled from the server asynchronously; seeing "Leeds" shows the load
		// finished before the toggle is read.
		waitFor(() -> text(edit, R.id.editCity).equals("Leeds"));
		ToggleButton toggle = (ToggleButton) edit.findViewById(R.id.toggleGuide);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertEquals("OFF", app.getSharedPreferences("toggle", 0).getString("togglevalue", ""));

		((EditText) edit.findViewById(R.id.editChurchName)).setText("Grace Chapel");
		((EditText) edit.findViewById(R.id.editChurchAddress)).setText("1 Hill Road");
		((EditText) edit.findViewById(R.id.editCity)).setText("York");
		edit.findViewById(R.id.btnSaveEdit).performClick();
		waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		// what Flare-Up's lists of the day and from others read, without a new sign-in
		assertEquals("Grace Chapel, 1 Hill Road, York",
				Global.churchNameGlobal + ", " + Global.churchAddressGlobal + ", " + Global.cityGlobal);

		// Asks the backend directly, so the check covers what was stored and not only what the
		// screen holds.
		JSONObject profile = TestSupport.call("signin_user.asmx/GetuserProfile", "id", me);
		assertEquals("Grace Chapel", profile.getString("User_ChurchName"));
		assertEquals("1 Hill Road", profile.getString("User_ChurchAddress"));
		assertEquals("York", profile.getString("User_City"));

		final Edit again = Robolectric.buildActivity(Edit.class).setup().get();
		// The second screen's city, church fields and toggle all come from the saved profile and
		// preferences, not from the first screen.
		waitFor(() -> text(again, R.id.editCity).equals("York"));
		assertEquals("Grace Chapel", text(again, R.id.editChurchName));
		assertEquals("1 Hill Road", text(again, R.id.editChurchAddress));
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleGuide)).isChecked());
	}
}
