/*
 * Activity that shows the bible_screen layout under an action bar titled "Bible", using the
 * header_list drawable as the action bar background.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import net.sf.andpdf.pdfviewer.PdfViewerActivity;

public class Bible extends Activity
{
	PdfViewerActivity pdfViewer;
	String path;
	String filename="bible.pdf";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_screen);
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Bible");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
	} 

}
