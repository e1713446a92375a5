package com.it.braranix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuelPdfviewerTest {

	@Test
	public void opensTheBibleFuelCopiesOutOfTheAssets() throws Exception {
		// as Fuel's Bible button does: copy the asset to the storage root and hand the viewer that path
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bible.pdf";
		new File(path).getParentFile().mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("bible.pdf")) {
			Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pdfviewer.class)
				.putExtra("net.sf.andpdf.extra.PDFFILENAME", path);

		Pdfviewer viewer = Robolectric.buildActivity(Pdfviewer.class, intent).setup().get();
		ViewGroup content = (ViewGroup) viewer.findViewById(android.R.id.content);
		assertEquals("bible.pdf (" + new File(path).length() + " bytes)",
				((TextView) content.getChildAt(0)).getText().toString());
		assertEquals("Bible", viewer.getActionBar().getTitle().toString());
	}
}
