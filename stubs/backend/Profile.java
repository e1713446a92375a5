// Part of the stand-in for the app's web services (stubs/README.md): profile.asmx.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Profile {

	/** Smoke Screen: the requests shared with you by your Soma, Friends and Sharps. */
	public static List<Row> lst_ShowRequestFlareUpp(Call c) {
		return Soma.shared(c.p("userId"), "request", null, "Soma", "Friends", "Sharps");
	}

	/** Smoke Screen: the praises your Soma shared with it in the last 48 hours (today and yesterday). */
	public static List<Row> show_praise_last48Hours(Call c) {
		return Soma.shared(c.p("userId"), "praise", LocalDate.now().minusDays(1), "Soma");
	}

	public static List<Row> lstFriendsRequest(Call c) {
		return Soma.shared(c.p("userId"), "request", null, "Friends");
	}

	public static List<Row> lst_FriendsPraise(Call c) {
		return Soma.shared(c.p("userId"), "praise", null, "Friends");
	}

	/** The requests or praises that members of your city (users.city) did not keep private. */
	private static List<Row> neighbours(String userId, String kind) {
		String city = SigninUser.user(userId).s("city");
		List<Row> out = new ArrayList<>();
		for (Row f : Server.store.where("flareups", "kind", kind)) {
			if (!city.isEmpty() && !f.s("userid").equals(userId) && !f.s("share").equals("private")
					&& city.equals(SigninUser.user(f.s("userid")).s("city"))) {
				out.add(Flareupp.view(f));
			}
		}
		return out;
	}

	public static List<Row> lst_NeighboursRequest(Call c) {
		return neighbours(c.p("userId"), "request");
	}

	public static List<Row> lst_NeighboursPraise(Call c) {
		return neighbours(c.p("userId"), "praise");
	}

	public static List<Row> lst_SharperRequests(Call c) {
		return Soma.shared(c.p("userId"), "request", null, "Sharps");
	}

	public static List<Row> lst_SharperPraise(Call c) {
		return Soma.shared(c.p("userId"), "praise", null, "Sharps");
	}


	private static final String CONNECT_MINUTES = "(\\d+) minutes connected";

	/** The member's journal entries of a section, newest first. */
	static List<Row> journal(Call c, String section) {
		List<Row> rows = Server.store.where("journal", "userid", c.p("userID"), "section", section);
		Collections.reverse(rows);
		return rows;
	}

	/** The member's recent Fuel: Fresh Wind shares and minutes of Bible reading. */
	public static List<Row> Sharp_FuelJournal(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row j : journal(c, "Fuel")) {
			out.add(Store.row("User_Fname", user.s("fname"), "Journal_Is", "recorded", "jdate", j.s("date"),
					"text", j.s("text"), "User_Img", user.s("img")));
		}
		return out;
	}

	/** The member's recent rest, in minutes (the number the entry starts with). */
	public static List<Row> Sharp_Rest(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row j : journal(c, "Rest")) {
			out.add(Store.row("User_Fname", user.s("fname"), "Journal_Is", "rested",
					"time", j.s("text").replaceFirst("^(\\d+).*$", "$1")));
		}
		return out;
	}

	/** The member's recent connect minutes. */
	public static List<Row> Sharp_Connect(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row j : journal(c, "Connect")) {
			if (j.s("text").matches(CONNECT_MINUTES)) {
				out.add(Store.row("user_Fname", user.s("fname"), "connect_time",
						j.s("text").replaceFirst(CONNECT_MINUTES, "$1"), "user_Img", user.s("img")));
			}
		}
		return out;
	}

	/** The member's recent meetings scheduled: the Connect entries that are not minutes. */
	public static List<Row> Sharp_Connect2(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row j : journal(c, "Connect")) {
			if (!j.s("text").matches(CONNECT_MINUTES)) {
				out.add(Store.row("User_Fname", user.s("fname"), "connect_Is", j.s("text") + " by"));
			}
		}
		return out;
	}

	/** The member's requests and praises that are not private, newest first. */
	public static List<Row> Sharp_FlareUp(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row f : Server.store.where("flareups", "userid", c.p("userID"))) {
			if (!f.s("share").equals("private")) {
				out.add(0, Store.row("User_Fname", user.s("fname"), "Journal_Is",
						"shared a " + f.s("kind") + ": " + f.s("text"), "user_Img", user.s("img")));
			}
		}
		return out;
	}

	/** The requests and praises of his sharps and sharpeners that the member lifted, newest first. */
	public static List<Row> Sharp_SharpJournal(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row lift : Server.store.where("lifts", "userid", c.p("userID"))) {
			Row f = Server.store.first("flareups", "id", lift.s("flareid"));
			if (f != null && SigninUser.group(c.p("userID"), "Sharps").contains(f.s("userid"))) {
				out.add(0, Store.row("username", user.s("fname"), "page", f.s("text"),
						"sharpername", SigninUser.user(f.s("userid")).s("fname")));
			}
		}
		return out;
	}

	/** The things the member is leaving behind. */
	public static List<Row> Sharp_Minus(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row j : journal(c, "Minus")) {
			out.add(Store.row("User_Fname", user.s("fname"), "Journal_Is", "is leaving it behind", "thing", j.s("text")));
		}
		return out;
	}

	public static List<Row> Sharp_Pace(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row j : journal(c, "Pace")) {
			out.add(Store.row("User_Fname", user.s("fname"), "text", j.s("text"), "User_Img", user.s("img"),
					"Journal_Is", "noted", "jdate", j.s("date")));
		}
		return out;
	}

	/** The member's donations (the amounts). */
	public static List<Row> Sharp_Plus(Call c) {
		Row user = SigninUser.user(c.p("userID"));
		List<Row> out = new ArrayList<>();
		for (Row j : journal(c, "Plus")) {
			out.add(Store.row("User_Fname", user.s("fname"), "Journal_Is", "given by", "jdate", j.s("date"),
					"Amount", j.s("text")));
		}
		return out;
	}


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

	/**
	 * The text of a page shown before sign-in ("about", "terms"): the last row of that name in the pages table,
	 * which is stocked with placeholder texts on first use unless a run or test seeded its own.
	 */
	public static List<Row> GetPage_Content(Call c) {
		synchronized (Server.store) {
			if (Server.store.where("pages").isEmpty()) {
				Server.store.add("pages", "name", "about", "content", "About Life A Flame: placeholder text.");
				Server.store.add("pages", "name", "terms", "content", "Terms and privacy of Life A Flame: placeholder text.");
			}
		}
		List<Row> pages = Server.store.where("pages", "name", c.p("pageName"));
		if (pages.isEmpty()) {
			return pages;
		}
		return Collections.singletonList(Store.row("page_content", pages.get(pages.size() - 1).s("content")));
	}

	/** SignIn's Contact Us: keeps the message for the team. */
	public static List<Row> contactUS(Call c) {
		if (c.p("name").isEmpty() || c.p("email").isEmpty() || c.p("message").isEmpty()) {
			return SigninUser.one("Message", "Fill all fields");
		}
		Server.store.add("contacts", "name", c.p("name"), "email", c.p("email"), "message", c.p("message"),
				"date", LocalDate.now().toString());
		return SigninUser.one("Message", "Query submitted successfully");
	}

	/** SignIn's Forgot Password: the password goes to the member's email (the stand-in sends no mail). */
	public static List<Row> forgotPassword(Call c) {
		if (Server.store.first("users", "email", c.p("emailId")) == null) {
			return SigninUser.one("Message", "Invalid EmailId");
		}
		return SigninUser.one("Message", "Password Sent Successfully");
	}
}
