// Part of the stand-in for the app's web services (stubs/README.md): minus.asmx, things to leave and fasts.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Minus {

	/** The recommendations every member may pick from (bindRecommenderlist). */
	static final List<String> RECOMMENDED = Arrays.asList("Television", "Social media", "Sweets", "Coffee",
			"Video games", "Shopping");

	public static List<Row> bindRecommenderlist(Call c) {
		List<Row> out = new ArrayList<>();
		for (String thing : RECOMMENDED) {
			out.add(Store.row("thing", thing));
		}
		return out;
	}

	public static List<Row> bindthingstoleave(Call c) {
		return Store.rows(Server.store.where("things", "userid", c.p("userid")), "thing", "thing", "Id", "id");
	}

	public static List<Row> SavePersonalThings(Call c) {
		if (c.p("name").isEmpty() || SigninUser.user(c.p("userid")).isEmpty()) {
			return SigninUser.one("msg", "Fill all fields");
		}
		Server.store.add("things", "userid", c.p("userid"), "thing", c.p("name"));
		Server.store.journal("Minus", c.p("userid"), c.p("name"));
		return SigninUser.one("msg", "Saved Sucessfully");
	}

	public static List<Row> delete_personal_item(Call c) {
		boolean removed = Server.store.remove("things", "id", c.p("id"));
		return SigninUser.one("Message", removed ? "Deleted Successfully" : "No such item");
	}

	/** A fast from one of the member's things: date M-D-YYYY, times as the app writes them ("H:m AM"). */
	public static List<Row> scheduleFast(Call c) {
		Row thing = Server.store.first("things", "id", c.p("thingid"), "userid", c.p("userid"));
		String[] d = c.p("date").split("-");
		String start = time(c.p("starttime")), end = time(c.p("endtime"));
		if (thing == null || !c.p("date").matches("\\d{1,2}-\\d{1,2}-\\d{4}") || start == null || end == null) {
			return SigninUser.one("msg", "Wrong data");
		}
		LocalDate date = LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[0]), Integer.parseInt(d[1]));
		Server.store.add("fasts", "userid", c.p("userid"), "thingid", thing.s("id"), "thing", thing.s("thing"),
				"date", date.toString(), "start", start, "end", end);
		return SigninUser.one("msg", "Fast scheduled Sucessfully");
	}

	/** "H:m ..." as HH:mm, or null. */
	static String time(String text) {
		String[] hm = text.split("[: ]");
		if (hm.length < 2 || !hm[0].matches("\\d{1,2}") || !hm[1].matches("\\d{1,2}")) {
			return null;
		}
		return String.format("%02d:%02d", Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
	}

	public static List<Row> bindPastFast(Call c) {
		return fasts(c.p("userid"), true);
	}

	/** The member's fasts whose date has passed (past) or is still ahead, by date and start. */
	static List<Row> fasts(String userId, boolean past) {
		List<Row> rows = Server.store.where("fasts", "userid", userId);
		rows.sort(Comparator.comparing((Row f) -> f.s("date")).thenComparing(f -> f.s("start")));
		List<Row> out = new ArrayList<>();
		for (Row f : rows) {
			LocalDate date = LocalDate.parse(f.s("date"));
			if (date.isBefore(LocalDate.now()) == past) {
				out.add(Store.row("datefate", date.getMonthValue() + "-" + date.getDayOfMonth() + "-" + date.getYear(),
						"starttime", f.s("start"), "endtime", f.s("end"), "thing", f.s("thing"), "Id", f.s("id")));
			}
		}
		return out;
	}

	/** Futurefast: the member's fasts still ahead (today's included). */
	public static List<Row> bindFutureFast(Call c) {
		return fasts(c.p("userid"), false);
	}

	/** Futurefast: removes a scheduled fast. */
	public static List<Row> delete_fast(Call c) {
		boolean removed = Server.store.remove("fasts", "id", c.p("id"));
		return SigninUser.one("Message", removed ? "Deleted Successfully" : "No such fast");
	}
}
