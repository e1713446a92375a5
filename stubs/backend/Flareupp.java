// Part of the stand-in for the app's web services (stubs/README.md): flareupp.asmx, requests and praises.
package backend;

import java.time.LocalDate;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Flareupp {

	/** A request or praise as the lists show it: author's photo, text, times lifted, id. */
	static Row view(Row flareup) {
		return Store.row("User_Img", SigninUser.user(flareup.s("userid")).s("img"), "flareup_text", flareup.s("text"),
				"count", String.valueOf(Server.store.where("lifts", "flareid", flareup.s("id")).size()),
				"flare_id", flareup.s("id"));
	}

	/** Enters a request or a praise (kind), kept private or shared with Soma, Sharps or Friends. */
	public static List<Row> Insert_Flareup(Call c) {
		Row user = SigninUser.user(c.p("userid"));
		if (c.p("text").isEmpty() || user.isEmpty() || !c.p("kind").matches("request|praise")) {
			return SigninUser.one("msg", "Fill all fields");
		}
		String share = c.p("share").isEmpty() ? "private" : c.p("share");
		Server.store.add("flareups", "userid", c.p("userid"), "kind", c.p("kind"), "text", c.p("text"), "share", share,
				"date", LocalDate.now().toString(), "city", user.s("city"), "churchname", user.s("churchname"),
				"churchaddress", user.s("churchaddress"));
		Server.store.journal("FlareUp", c.p("userid"), c.p("text"));
		return SigninUser.one("msg", "Inserted Sucessfully");
	}

	/** Lifts a request or praise: once per member; lifting one of your sharpers' counts in your Sharper journal. */
	public static List<Row> SaveLift_Flareup(Call c) {
		Row flareup = Server.store.first("flareups", "id", c.p("flareid"));
		if (flareup == null || c.p("userid").isEmpty()) {
			return SigninUser.one("msg", "No such flare-up");
		}
		if (Server.store.first("lifts", "flareid", c.p("flareid"), "userid", c.p("userid")) != null) {
			return SigninUser.one("msg", "Already lifted");
		}
		Server.store.add("lifts", "flareid", c.p("flareid"), "userid", c.p("userid"));
		if (SigninUser.group(c.p("userid"), "Sharps").contains(flareup.s("userid"))) {
			Server.store.journal("Sharper", c.p("userid"), "Lifted: " + flareup.s("text"));
		}
		return SigninUser.one("msg", "Lift saved Sucessfully");
	}

	/** The member's own requests / praises (BindRequest_Flareup / BindPraise_Flareup). */
	static List<Row> own(Call c, String kind) {
		List<Row> out = new java.util.ArrayList<>();
		for (Row f : Server.store.where("flareups", "userid", c.p("userid"), "kind", kind)) {
			out.add(view(f));
		}
		return out;
	}

	public static List<Row> BindRequest_Flareup(Call c) {
		return own(c, "request");
	}

	public static List<Row> BindPraise_Flareup(Call c) {
		return own(c, "praise");
	}

	/** Deletes one of the member's own requests or praises, with its lifts. */
	public static List<Row> DeleteRequest_Flareup(Call c) {
		if (!Server.store.remove("flareups", "id", c.p("flareid"), "userid", c.p("userid"))) {
			return SigninUser.one("msg", "No such flare-up of yours");
		}
		Server.store.remove("lifts", "flareid", c.p("flareid"));
		return SigninUser.one("msg", "Deleted Sucessfully");
	}

	/** What another member may see: shared, or his own. */
	static boolean visible(Row f, String userId) {
		return !f.s("share").equals("private") || f.s("userid").equals(userId);
	}

	/** Of the day: today's requests / praises entered by members of the city. */
	static List<Row> ofDay(Call c, String kind) {
		List<Row> out = new java.util.ArrayList<>();
		for (Row f : Server.store.where("flareups", "kind", kind, "date", LocalDate.now().toString())) {
			if (!c.p("city").isEmpty() && c.p("city").equals(f.s("city")) && visible(f, c.p("userid"))) {
				out.add(view(f));
			}
		}
		return out;
	}

	public static List<Row> BindRequestByLOcation_Flareup(Call c) {
		return ofDay(c, "request");
	}

	public static List<Row> BindPraiseByLOcation_Flareup(Call c) {
		return ofDay(c, "praise");
	}

	/** From others: the shared requests / praises of the other members of the church (name and address). */
	static List<Row> fromOthers(Call c, String kind) {
		List<Row> out = new java.util.ArrayList<>();
		for (Row f : Server.store.where("flareups", "kind", kind, "churchname", c.p("churchname"),
				"churchaddress", c.p("churchaddress"))) {
			if (!c.p("churchname").isEmpty() && !f.s("share").equals("private") && !f.s("userid").equals(c.p("userid"))) {
				out.add(view(f));
			}
		}
		return out;
	}

	public static List<Row> BindReqFrmOthers_Flareup(Call c) {
		return fromOthers(c, "request");
	}

	public static List<Row> BindPraiseFrmOthers_Flareup(Call c) {
		return fromOthers(c, "praise");
	}

	/** Moves another member's request / praise to the member's own list: a private copy owned by him, entered today. */
	static List<Row> move(Call c, String kind) {
		Row f = Server.store.first("flareups", "id", c.p("flareid"), "kind", kind);
		Row user = SigninUser.user(c.p("userId"));
		if (f == null || user.isEmpty() || f.s("userid").equals(c.p("userId"))) {
			return SigninUser.one("Message", "Not moved");
		}
		Server.store.add("flareups", "userid", c.p("userId"), "kind", kind, "text", f.s("text"), "share", "private",
				"date", LocalDate.now().toString(), "city", user.s("city"), "churchname", user.s("churchname"),
				"churchaddress", user.s("churchaddress"));
		return SigninUser.one("Message", "Moved successfully");
	}

	public static List<Row> Move_RequestFromOtherPeople(Call c) {
		return move(c, "request");
	}

	public static List<Row> Move_PraiseFromOtherPeople(Call c) {
		return move(c, "praise");
	}
}
