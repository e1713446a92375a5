// Part of the stand-in for the app's web services (stubs/README.md): signin_user.asmx, the accounts.
package backend;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.Server.Call;
import backend.Store.Row;

public class SigninUser {

	/** How long the membership of a new account lasts; after that only a paid upgrade extends it. */
	public static final int TRIAL_DAYS = 30;

	static List<Row> one(String... kv) {
		return Collections.singletonList(Store.row(kv));
	}

	public static List<Row> Register_New(Call c) {
		if (c.p("emailid").isEmpty() || Server.store.first("users", "email", c.p("emailid")) != null) {
			return one("Message", "Email already exists");
		}
		Server.store.add("users", "email", c.p("emailid"), "password", c.p("password"), "fname", c.p("firstname"),
				"lname", c.p("lastname"), "type", c.p("usertype"),
				"expires", LocalDate.now().plusDays(TRIAL_DAYS).toString());
		return one("Message", "Registered Successfully");
	}

	public static List<Row> Login(Call c) {
		Row user = Server.store.first("users", "email", c.p("emailid"), "password", c.p("password"));
		if (user == null) {
			return one("Message", "Login Failed");
		}
		if (LocalDate.parse(user.s("expires")).isBefore(LocalDate.now())) {
			return one("Message", "Membership Expired", "userID", user.s("id"));
		}
		return one("Message", "Login Successfull", "id", user.s("id"), "firstName", user.s("fname"),
				"lastName", user.s("lname"), "type", user.s("type"), "emailId", user.s("email"));
	}

	/** The member's row (an empty row for an unknown id). */
	static Row user(String id) {
		Row user = Server.store.first("users", "id", id);
		return user == null ? new Row() : user;
	}

	/** The ids of the members of a group of the member: "Soma" (same church), "Friends", "Sharps"/"Sharper". */
	static Set<String> group(String userId, String group) {
		Set<String> ids = new LinkedHashSet<>();
		if (group.equals("Soma")) {
			String church = user(userId).s("churchname");
			for (Row u : Server.store.where("users")) {
				if (!church.isEmpty() && church.equals(u.s("churchname"))) {
					ids.add(u.s("id"));
				}
			}
		} else if (group.equals("Friends")) {
			for (Row f : Server.store.where("friends", "userid", userId)) {
				ids.add(f.s("friendid"));
			}
		} else if (group.startsWith("Sharp")) {
			for (Row s : Server.store.where("sharps", "userid", userId)) {
				ids.add(s.s("sharpid"));
			}
			for (Row s : Server.store.where("sharps", "sharpid", userId)) {
				ids.add(s.s("userid"));
			}
		}
		ids.remove(userId);
		return ids;
	}

	/** A member as the profile screens read him (both spellings of the keys that callers spell differently). */
	static Row profile(Row u) {
		return Store.row("User_Id", u.s("id"), "User_Img", u.s("img"), "imagefullpath", u.s("img"), "User_Fname", u.s("fname"),
				"User_Lname", u.s("lname"), "User_Desc", u.s("desc"), "User_Fax", u.s("fax"), "User_Bday", u.s("bday"),
				"User_Email", u.s("email"), "user_email", u.s("email"), "User_Contact", u.s("contact"),
				"User_PostalCode", u.s("postal"), "User_Gender", u.s("gender"), "User_Country", u.s("country"),
				"User_State", u.s("state"), "User_City", u.s("city"), "User_Address", u.s("address"),
				"User_Address2", u.s("address2"), "User_Faith", u.s("faith"), "User_ChurchName", u.s("churchname"),
				"User_ChurchAddress", u.s("churchaddress"), "User_ChurchWebsite", u.s("churchwebsite"),
				"User_Skype", u.s("skype"), "User_Facebook", u.s("facebook"));
	}

	public static List<Row> GetuserProfile(Call c) {
		Row user = Server.store.first("users", "id", c.p("id"));
		return user == null ? new java.util.ArrayList<Row>() : Collections.singletonList(profile(user));
	}

	public static List<Row> getFriendsByuserid(Call c) {
		List<Row> out = new java.util.ArrayList<>();
		for (String id : group(c.p("userid"), "Friends")) {
			out.add(profile(user(id)));
		}
		return out;
	}

	/** A photo as the photo grids read it. */
	static Row photo(Row p) {
		return Store.row("Album_Img", p.s("img"), "AlbumImages_id", p.s("id"), "Album_ImgTitle", p.s("title"));
	}

	public static List<Row> getPhotosByuserid(Call c) {
		List<Row> out = new java.util.ArrayList<>();
		for (Row p : Server.store.where("photos", "userid", c.p("userid"))) {
			out.add(photo(p));
		}
		return out;
	}

	/** The member's albums, each with its latest photo as cover. */
	public static List<Row> ShowAllAlbum_byusid(Call c) {
		List<Row> out = new java.util.ArrayList<>();
		for (Row a : Server.store.where("albums", "userid", c.p("userid"))) {
			List<Row> photos = Server.store.where("photos", "albumid", a.s("id"));
			String cover = photos.isEmpty() ? "" : photos.get(photos.size() - 1).s("img");
			out.add(Store.row("album_title", a.s("title"), "cover", cover, "album_id", a.s("id")));
		}
		return out;
	}

	/** Edit: the member's church name, church address and city. */
	public static List<Row> Update_ChurchDetail(Call c) {
		Row u = Server.store.first("users", "id", c.p("userid"));
		if (u == null) {
			return one("Message", "Not Updated");
		}
		synchronized (Server.store) {
			u.put("churchname", c.p("churchname"));
			u.put("churchaddress", c.p("churchaddress"));
			u.put("city", c.p("city"));
		}
		return one("Message", "Updated Successfully");
	}

	/** Keeps the member's push-messaging id (empty while the device is unregistered). */
	public static List<Row> InsertGCMId(Call c) {
		Row user = Server.store.first("users", "id", c.p("userId"));
		if (user == null) {
			return one("text", "No such member");
		}
		synchronized (Server.store) {
			user.put("gcmid", c.p("GCMId"));
		}
		return one("text", "Inserted Successfully");
	}

	/** Signs the member out: no push message reaches the device any more. */
	public static List<Row> logout(Call c) {
		Row user = Server.store.first("users", "id", c.p("user_id"));
		if (user == null) {
			return one("text", "No such member");
		}
		synchronized (Server.store) {
			user.put("gcmid", "");
		}
		return one("text", "Logout Successfully");
	}
}
