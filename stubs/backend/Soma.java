// Part of the stand-in for the app's web services (stubs/README.md): soma.asmx, the Soma lists and events.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import backend.Server.Call;
import backend.Store.Row;

public class Soma {

	/**
	 * The requests or praises (kind) shared with you: by the members of each group named (Soma, Sharps, Friends)
	 * and shared with that group; from the day `since` on when it is not null.
	 */
	static List<Row> shared(String userId, String kind, LocalDate since, String... groups) {
		List<Row> out = new ArrayList<>();
		for (Row f : Server.store.where("flareups", "kind", kind)) {
			for (String group : groups) {
				if (f.s("share").equals(group) && SigninUser.group(userId, group).contains(f.s("userid"))
						&& (since == null || !LocalDate.parse(f.s("date")).isBefore(since))) {
					out.add(Flareupp.view(f));
				}
			}
		}
		return out;
	}

	public static List<Row> praiseAllByUserID(Call c) {
		return shared(c.p("userId"), "praise", null, "Soma");
	}

	public static List<Row> requestsSeeAllByUserID(Call c) {
		return shared(c.p("userID"), "request", null, "Soma");
	}

	/** The events held by you or a member of your Soma, upcoming (from today on) or past. */
	private static List<Row> events(String userId, boolean upcoming) {
		Set<String> soma = SigninUser.group(userId, "Soma");
		soma.add(userId);
		List<Row> out = new ArrayList<>();
		for (Row e : Server.store.where("events")) {
			if (soma.contains(e.s("userid")) && LocalDate.parse(e.s("date")).isBefore(LocalDate.now()) != upcoming) {
				out.add(e);
			}
		}
		return out;
	}

	public static List<Row> UpcomingEvents(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row e : events(c.p("userid"), true)) {
			out.add(Store.row("User_Img", SigninUser.user(e.s("userid")).s("img"), "Id", e.s("id"), "Message", e.s("text"),
					"count", String.valueOf(Server.store.where("comers", "eventid", e.s("id")).size()),
					"lat", e.s("lat"), "lag", e.s("lag")));
		}
		return out;
	}

	public static List<Row> outdatedEvents(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row e : events(c.p("userid"), false)) {
			out.add(Store.row("User_Img", SigninUser.user(e.s("userid")).s("img"), "Id", e.s("id"), "Message", e.s("text"),
					"date", e.s("date")));
		}
		return out;
	}

	/** Marks you as coming to an upcoming event, once. */
	public static List<Row> comingOnEvent(Call c) {
		Row event = Server.store.first("events", "id", c.p("eventId"));
		if (event == null || c.p("userID").isEmpty() || LocalDate.parse(event.s("date")).isBefore(LocalDate.now())) {
			return SigninUser.one("Message", "No such event");
		}
		if (Server.store.first("comers", "eventid", c.p("eventId"), "userid", c.p("userID")) != null) {
			return SigninUser.one("Message", "Already coming");
		}
		Server.store.add("comers", "eventid", c.p("eventId"), "userid", c.p("userID"));
		return SigninUser.one("Message", "Marked as coming Successfully");
	}

	private static List<Row> comers(String eventId) {
		List<Row> out = new ArrayList<>();
		for (Row r : Server.store.where("comers", "eventid", eventId)) {
			Row user = SigninUser.user(r.s("userid"));
			out.add(Store.row("user_img", user.s("img"), "user_fname", user.s("fname")));
		}
		return out;
	}

	public static List<Row> whoComingOnEvent(Call c) {
		return comers(c.p("eventID"));
	}

	public static List<Row> seeWhoCame(Call c) {
		return comers(c.p("eventid"));
	}
}
