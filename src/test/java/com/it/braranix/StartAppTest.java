/*
 * Starts the backend server and SignIn as the launcher does, then lays the screen out at 480 by
 * 800 and collects every visible text. It draws the screen with native graphics into
 * target/signin.png. It checks the title, one footer label and that the picture was written.
 */
package com.it.braranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the launcher does: the server stand-in, then SignIn; prints what it shows, draws it to target/signin.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void signInShowsItsFieldsAndFooter() throws Exception {
		// A BindException means a server from another test sandbox is already listening. This test
		// then uses that server and leaves it running.
		boolean mine = true;
		try {
			TestSupport.startServer();
		} catch (java.net.BindException e) {
			mine = false; // the stand-in the other tests' sandbox started answers
		}
		try {
			show();
		} finally {
			if (mine) {
				backend.Server.stop();
			}
		}
	}

	private static void show() throws Exception {
		SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().visible().get();
		View root = signIn.getWindow().getDecorView();
		// Measures and lays out the decor view at exactly 480 by 800, which gives the drawing a
		// size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		List<String> texts = new ArrayList<>();
		texts(root, texts);
		System.out.println("SignIn (" + signIn.getActionBar().getTitle() + ") shows: " + texts);
		// The bitmap matches the laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/signin.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: " + png.getAbsolutePath());

		assertEquals("Life A Flame", signIn.getActionBar().getTitle());
		assertTrue(texts.toString(), texts.contains("Term & Privacy"));
		assertTrue(png.length() > 0);
	}

	/**
	 * Walks the view tree depth first, skipping any view that is not VISIBLE together with its
	 * children, and skipping empty texts.
	 */
	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
