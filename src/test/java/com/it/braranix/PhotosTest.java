/*
 * Walks the photo features end to end: a member's photo grid and full view with comments, album
 * create, rename and delete, and uploading a gallery picture into an album. Gallery is a content
 * provider under the media authority; it answers any query with one row holding its static path,
 * which is how a picked content URI resolves to a file. Helpers from FriendsTest sign in members,
 * follow started activities with next, and drain background work with settle. stepUntil runs
 * main-looper tasks one at a time, so a test can stop after a list is cleared and before it
 * reloads.
 */
package com.it.braranix;

import static com.it.braranix.FriendsTest.member;
import static com.it.braranix.FriendsTest.next;
import static com.it.braranix.FriendsTest.prefs;
import static com.it.braranix.FriendsTest.settle;
import static com.it.braranix.FriendsTest.text;
import static com.it.braranix.TestSupport.call;
import static com.it.braranix.TestSupport.layout;
import static com.it.braranix.TestSupport.signIn;
import static com.it.braranix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store.Row;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	/** A one-pixel PNG. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	/** The gallery: answers the picked picture's file path (MediaStore's DATA column). */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so each test sets the picked file before registering the provider. The value
		 * stays across tests in the same JVM until it is set again.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The cursor takes whatever columns the caller asks for but holds one value, so it
			// only fits a single-column projection such as DATA.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Writes are not supported: insert returns null, and delete and update report zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	static View cell(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void waitForImage(View cell, int id) throws Exception {
		// Images load in the background, so this polls until the ImageView has a drawable.
		waitFor(() -> ((ImageView) cell.findViewById(id)).getDrawable() != null);
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static View actionButton(Activity a, int id) {
		// These buttons live in the action bar's custom view, not in the content layout.
		return a.getActionBar().getCustomView().findViewById(id);
	}

	/** Runs the main looper's tasks one at a time until the condition holds, so that no later task runs. */
	static void stepUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 500 tasks, roughly ten seconds with the 20 ms sleeps; the final assert
		// then fails if the condition never held.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	@Test
	public void showsAMembersPhotosAPhotoInFullAndPostsAComment() throws Exception {
		String ben = member("Ben");
		Row album = Server.store.add("albums", "userid", ben, "title", "Lake");
		// The image bytes go into the store's files map under a name containing the member id, and
		// the photo row refers to them by that name.
		Server.store.files.put("lake" + ben + ".png", PNG);
		Server.store.add("photos", "userid", ben, "albumid", album.s("id"), "title", "Lake", "desc", "",
				"img", "lake" + ben + ".png");
		signIn("Ann");
		Friendsprofile profile = FriendsTest.profile(ben);
		profile.findViewById(R.id.btnFriendsPhotos).performClick();
		Photos photos = next(profile, Photos.class);
		// On another member's photos the album button is hidden.
		assertEquals(View.INVISIBLE, actionButton(photos, R.id.btnAlbum).getVisibility());
		GridView grid = (GridView) photos.findViewById(R.id.gridViewPhotos);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = cell(grid, 0);
		waitForImage(cell, R.id.currentImage);

		grid.performItemClick(cell, 0, 0);
		PhotoFull full = next(photos, PhotoFull.class);
		waitFor(() -> ((ImageView) full.findViewById(R.id.imageFull)).getDrawable() != null);
		AbsListView comments = (AbsListView) full.findViewById(R.id.listviewPhotoComment);
		assertEquals(0, comments.getAdapter().getCount());
		full.findViewById(R.id.btnComment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.editSendMessage, "Beautiful!");
		dialog.findViewById(R.id.btnSendMessageDialog).performClick();
		// settle lets the comment post and the comment reload finish before the toast and count
		// are checked.
		settle();
		assertToast("Insert Successfully");
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals("Beautiful!", text(cell(comments, 0), R.id.textNameConnect2));

		full.findViewById(R.id.btnComment).performClick();
		dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.editSendMessage, "Lovely");
		dialog.findViewById(R.id.btnSendMessageDialog).performClick();
		// Posting again clears the comment list before refetching. Stepping stops at the empty
		// list, layout runs a pass on it, and then settle lets the reload bring back both
		// comments.
		stepUntil(() -> comments.getAdapter().getCount() == 0);
		layout(comments);
		settle();
		assertEquals(2, comments.getAdapter().getCount());
	}

	@Test
	public void createsRenamesAndDeletesAnAlbum() throws Exception {
		String me = signIn("Ann");
		prefs("photos").edit().putString("photoid", me).commit();
		// AlbumList opens only after photoid holds the signed-in user's id.
		AlbumList list = Robolectric.buildActivity(AlbumList.class).setup().get();
		settle();
		actionButton(list, R.id.btnAlbumCreates).performClick();
		AlbumCreate create = next(list, AlbumCreate.class);
		((EditText) create.findViewById(R.id.editAlbumTitle)).setText("Holidays");
		create.findViewById(R.id.btnAlbumCreate).performClick();
		settle();
		assertToast("Album Created");
		// Creating an album finishes the screen and starts a fresh AlbumList, which next picks up.
		assertTrue(create.isFinishing());

		list = next(create, AlbumList.class);
		AbsListView albums = (AbsListView) list.findViewById(R.id.listAl);
		assertEquals(1, albums.getAdapter().getCount());
		View row = cell(albums, 0);
		assertEquals("Holidays", text(row, R.id.textAlbumName));
		row.findViewById(R.id.btnRenameAlbum).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.editSendMessage, "Summer");
		dialog.findViewById(R.id.btnSendMessageDialog).performClick();
		settle();
		assertToast("Sucessfully");

		// Renaming also starts a new AlbumList instead of updating the row in place.
		list = next(list, AlbumList.class);
		albums = (AbsListView) list.findViewById(R.id.listAl);
		row = cell(albums, 0);
		assertEquals("Summer", text(row, R.id.textAlbumName));
		row.findViewById(R.id.btnDeleteAlbum).performClick();
		AbsListView shown = albums;
		// Deleting clears the list before refetching. Stepping stops on the empty list so layout
		// runs on it; after that the album row must also be gone from the store.
		stepUntil(() -> shown.getAdapter().getCount() == 0);
		layout(albums);
		settle();
		assertToast("Sucessfully Deleted");
		assertEquals(0, albums.getAdapter().getCount());
		assertNull(Server.store.first("albums", "userid", me));
	}

	/** Opens the album, picks the gallery's picture as "Sunrise" / "Over the lake" and presses Upload. */
	private static AlbumPhotos uploadPicked() throws Exception {
		AlbumPhotos photos = Robolectric.buildActivity(AlbumPhotos.class).setup().get();
		settle();
		actionButton(photos, R.id.btnAlbumCreates).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.imageTitleList, "Sunrise");
		type(dialog, R.id.imageDescList, "Over the lake");
		dialog.findViewById(R.id.btnBrowseImage).performClick();
		// Browse starts an ACTION_PICK for a result. Feeding back a media content URI makes the
		// activity resolve it through Gallery to Gallery.path.
		Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		dialog.findViewById(R.id.btnUploadImage).performClick();
		settle();
		return photos;
	}

	@Test
	public void uploadsAPictureToAnAlbumShowsItAndDeletesIt() throws Exception {
		String me = signIn("Ann");
		// The album is created through the backend endpoint. Its id and name go into the albumId
		// preferences before AlbumPhotos opens.
		call("profile.asmx/Album_Create", "userID", me, "AlbumTitle", "Lake");
		String albumId = Server.store.first("albums", "userid", me).s("id");
		prefs("albumId").edit().putString("albumidd", albumId).putString("albumname", "Lake").commit();
		File picture = File.createTempFile("picked", ".png");
		Files.write(picture.toPath(), PNG);
		Gallery.path = picture.getPath();
		Robolectric.buildContentProvider(Gallery.class).create("media");

		AlbumPhotos photos = uploadPicked();
		assertToast("Upload successfully");
		Row saved = Server.store.first("photos", "albumid", albumId);
		// The saved row keeps the uploader id and the title and description typed in the dialog.
		assertEquals(me + " Sunrise Over the lake", saved.s("userid") + " " + saved.s("title") + " " + saved.s("desc"));

		photos = next(photos, AlbumPhotos.class);
		GridView grid = (GridView) photos.findViewById(R.id.gridAlbumPhotos);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = cell(grid, 0);
		assertEquals("Sunrise", text(cell, R.id.currentName));
		waitForImage(cell, R.id.currentImage);
		cell.findViewById(R.id.imageDeleteAlbumPhotos).performClick();
		settle();
		assertToast("Image Sucessfully Deleted");
		grid = (GridView) next(photos, AlbumPhotos.class).findViewById(R.id.gridAlbumPhotos);
		assertEquals(0, grid.getAdapter().getCount());
		// Deleting the photo also removes its bytes from the store's files.
		assertFalse(Server.store.files.containsKey(saved.s("img")));
	}

	@Test
	public void anUploadThatFailsSaysSoAndStaysOnTheAlbum() throws Exception {
		String me = signIn("Ann");
		call("profile.asmx/Album_Create", "userID", me, "AlbumTitle", "Lake");
		prefs("albumId").edit().putString("albumidd", Server.store.first("albums", "userid", me).s("id")).commit();
		// the picked picture's file is gone
		Gallery.path = new File(System.getProperty("java.io.tmpdir"), "gone" + System.nanoTime() + ".png").getPath();
		Robolectric.buildContentProvider(Gallery.class).create("media");

		AlbumPhotos photos = uploadPicked();
		// When the picked file is missing, the upload fails and the activity stays open.
		assertToast("Upload failed");
		assertFalse(photos.isFinishing());
	}

	@Test
	public void emptyTitlesAndCommentsAreRefused() throws Exception {
		signIn("Ann");
		AlbumCreate create = Robolectric.buildActivity(AlbumCreate.class).setup().get();
		create.findViewById(R.id.btnAlbumCreate).performClick();
		settle();
		// An empty album title is refused and the create screen stays open.
		assertToast("Problem occure");
		assertFalse(create.isFinishing());

		// PhotoFull opens for a photo id with no stored photo, and an empty comment is refused.
		prefs("subphotoroot").edit().putString("subphoto", "none.png").putString("photoid", "0").commit();
		PhotoFull full = Robolectric.buildActivity(PhotoFull.class).setup().get();
		settle();
		full.findViewById(R.id.btnComment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSendMessageDialog).performClick();
		settle();
		assertToast("Not Inserted");
	}
}
