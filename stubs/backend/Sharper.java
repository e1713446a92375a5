// Part of the stand-in for the app's web services (stubs/README.md): sharper.asmx, sharps, sharpeners and the wall.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.Server.Call;
import backend.Store.Row;

public class Sharper {

	/** A member as the sharper lists show them (secondbirth is the member's bday). */
	static Row member(Row u) {
		return Store.row("User_Id", u.s("id"), "User_Img", u.s("img"), "User_Fname", u.s("fname"),
				"User_Country", u.s("country"), "User_City", u.s("city"), "User_Desc", u.s("desc"),
				"secondbirth", u.s("bday"), "User_Email", u.s("email"), "User_Gender", u.s("gender"),
				"User_Faith", u.s("faith"), "User_Skype", u.s("skype"), "User_Facebook", u.s("facebook"));
	}

	/** The members on one side of the member's sharps links: "userid" (his sharpeners) or "sharpid" (his sharps). */
	static List<Row> linked(String userId, String side, String other) {
		List<Row> out = new ArrayList<>();
		for (Row link : Server.store.where("sharps", side, userId)) {
			out.add(member(SigninUser.user(link.s(other))));
		}
		return out;
	}

	/** Your sharpeners: those who sharpen you. */
	public static List<Row> Bindsharper(Call c) {
		return linked(c.p("userid"), "sharpid", "userid");
	}

	/** Your sharps: those you sharpen. */
	public static List<Row> Bindsharp(Call c) {
		return linked(c.p("userid"), "userid", "sharpid");
	}

	/** Members whose first name, last name or full name starts with the text. */
	public static List<Row> getusername(Call c) {
		String prefix = c.p("prefixText").toLowerCase(Locale.ROOT);
		List<Row> out = new ArrayList<>();
		for (Row u : Server.store.where("users")) {
			String first = u.s("fname").toLowerCase(Locale.ROOT);
			String last = u.s("lname").toLowerCase(Locale.ROOT);
			if (!prefix.isEmpty() && (first.startsWith(prefix) || last.startsWith(prefix)
					|| (first + " " + last).startsWith(prefix))) {
				out.add(member(u));
			}
		}
		return out;
	}

	/** The messages written on the member's encouragement wall, with their writers. */
	public static List<Row> BindEncouragementwall(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row m : Server.store.where("wall", "userid", c.p("userid"))) {
			Row writer = SigninUser.user(m.s("fromid"));
			out.add(Store.row("user_img", writer.s("img"), "user_fname", writer.s("fname"), "message_desc", m.s("text"),
					"message_id", m.s("id"), "message_datetime", m.s("date")));
		}
		return out;
	}

	public static List<Row> delete_EncouragementWallMessage(Call c) {
		if (!Server.store.remove("wall", "id", c.p("id"))) {
			return SigninUser.one("Message", "No such message");
		}
		return SigninUser.one("Message", "Message deleted successfully");
	}

	/** The praises (kind "praise") or requests your sharps and sharpeners shared with their Sharps. */
	static List<Row> shared(String userId, String kind) {
		List<Row> out = new ArrayList<>();
		for (String id : SigninUser.group(userId, "Sharps")) {
			for (Row f : Server.store.where("flareups", "userid", id, "kind", kind, "share", "Sharps")) {
				out.add(Flareupp.view(f));
			}
		}
		return out;
	}

	public static List<Row> BindPraiseSharper(Call c) {
		return shared(c.p("userid"), "praise");
	}

	public static List<Row> BindRequestSharper(Call c) {
		return shared(c.p("userid"), "request");
	}
}
