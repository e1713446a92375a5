package com.it.braranix;

import android.app.ActionBar;
import android.os.Bundle;

import net.sf.andpdf.pdfviewer.PdfViewerActivity;

/** Shows the Bible (the bible.pdf Fuel copies out of the assets) in the PDF viewer. */
public class Pdfviewer extends PdfViewerActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		// Title and header background match the other screens, which set the same header_list
		// drawable.
		actionBar.setTitle("Bible");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
	}
}
