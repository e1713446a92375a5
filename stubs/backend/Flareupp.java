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
}
