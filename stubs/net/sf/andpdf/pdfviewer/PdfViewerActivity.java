// Stand-in for andpdf's PdfViewerActivity (a PDF renderer is not rebuilt here): shows which file it was asked to open.
package net.sf.andpdf.pdfviewer;

import java.io.File;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PdfViewerActivity extends Activity {
	public static final String EXTRA_PDFFILENAME = "net.sf.andpdf.extra.PDFFILENAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra(EXTRA_PDFFILENAME);
		TextView text = new TextView(this);
		if (name != null && new File(name).isFile()) {
			File file = new File(name);
			text.setText(file.getName() + " (" + file.length() + " bytes)");
		} else {
			text.setText((name == null ? "no file named" : name) + ": not found");
		}
		setContentView(text);
	}
}
