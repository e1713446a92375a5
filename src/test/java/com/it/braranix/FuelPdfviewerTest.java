/*
 * Checks that the Bible button on the main screen's third page starts Pdfviewer with a file path
 * extra whose content matches the bible.pdf asset byte for byte.
 */
package com.it.braranix;

import static com.it.braranix.TestSupport.mainScreen;
import static com.it.braranix.TestSupport.page;
import static com.it.braranix.TestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuelPdfviewerTest {

	@Test
	public void theBibleButtonHandsTheViewerACopyOfTheBibleAsset() throws Exception {
		signIn("Bibi");
		MainActivity main = mainScreen("1");
		page(main, 2).getView().findViewById(R.id.btnBibleFuel).performClick();
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(Pdfviewer.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets a path to a file rather than the asset itself, so the test reads that
		// file and compares it with the asset.
		File handed = new File(viewer.getStringExtra("net.sf.andpdf.extra.PDFFILENAME"));
		try (InputStream asset = main.getAssets().open("bible.pdf")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(handed.toPath()));
		}
	}
}
