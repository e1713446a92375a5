// Part of the stand-in for the app's web services (stubs/README.md): profile.asmx, albums, photos and comments.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Profile {

	public static List<Row> image_Comments_GetAll(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row m : Server.store.where("comments", "imageid", c.p("imageID"))) {
			out.add(Store.row("pic_comment_text", m.s("text"), "User_Img", SigninUser.user(m.s("userid")).s("img")));
		}
		return out;
	}

	public static List<Row> image_Comment_Post(Call c) {
		if (c.p("commentText").isEmpty() || SigninUser.user(c.p("userID")).isEmpty()
				|| Server.store.first("photos", "id", c.p("imageID")) == null) {
			return SigninUser.one("Message", "Comment not posted");
		}
		Server.store.add("comments", "imageid", c.p("imageID"), "userid", c.p("userID"), "text", c.p("commentText"),
				"date", LocalDate.now().toString());
		return SigninUser.one("Message", "Comment Posted Successfully");
	}

	/** Makes an album (AlbumCreate). */
	public static List<Row> Album_Create(Call c) {
		if (c.p("AlbumTitle").isEmpty() || SigninUser.user(c.p("userID")).isEmpty()) {
			return SigninUser.one("Message", "Album not created");
		}
		Server.store.add("albums", "userid", c.p("userID"), "title", c.p("AlbumTitle"));
		return SigninUser.one("Message", "Album Created Successfully");
	}

	public static List<Row> Album_rename(Call c) {
		Row album = Server.store.first("albums", "id", c.p("albumID"));
		if (album == null || c.p("AlbumTitle").isEmpty()) {
			return SigninUser.one("Message", "Album not renamed");
		}
		album.put("title", c.p("AlbumTitle"));
		return SigninUser.one("Message", "Album Renamed Successfully");
	}

	/** Deletes an album (its id comes as imageID) with its photos. */
	public static List<Row> Album_Delete(Call c) {
		if (!Server.store.remove("albums", "id", c.p("imageID"))) {
			return SigninUser.one("Message", "No such album");
		}
		for (Row p : Server.store.where("photos", "albumid", c.p("imageID"))) {
			deletePhoto(p);
		}
		return SigninUser.one("Message", "Album Deleted");
	}

	public static List<Row> Album_Photos_GetAll(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row p : Server.store.where("photos", "albumid", c.p("albumID"))) {
			out.add(SigninUser.photo(p));
		}
		return out;
	}

	public static List<Row> image_Delete(Call c) {
		Row photo = Server.store.first("photos", "id", c.p("imageID"));
		if (photo == null) {
			return SigninUser.one("Message", "No such image");
		}
		deletePhoto(photo);
		return SigninUser.one("Message", "Image Deleted");
	}

	static void deletePhoto(Row photo) {
		Server.store.remove("photos", "id", photo.s("id"));
		Server.store.remove("comments", "imageid", photo.s("id"));
		Server.store.files.remove(photo.s("img"));
	}
}
