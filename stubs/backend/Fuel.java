// Part of the stand-in for the app's web services (stubs/README.md): fuel.asmx.
package backend;

import java.time.LocalDate;
import java.time.DayOfWeek;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Fuel {

	public static List<Row> BindNotes(Call c) {
		return Store.rows(Server.store.where("notes", "userid", c.p("userid")), "Text", "text", "date", "date");
	}

	public static List<Row> Insert_fuelNotes(Call c) {
		if (c.p("Note").isEmpty()) {
			return SigninUser.one("msg", "Note is empty");
		}
		Server.store.add("notes", "userid", c.p("userid"), "text", c.p("Note"), "date", LocalDate.now().toString());
		return SigninUser.one("msg", "Inserted Sucessfully");
	}

	/** Fresh Wind: a text shared with the member's Soma, Friends or Sharper (Sharps). */
	public static List<Row> Insert_fuelShare(Call c) {
		if (c.p("text").isEmpty() || SigninUser.user(c.p("userid")).isEmpty()
				|| !c.p("type").matches("Soma|Friends|Sharper")) {
			return SigninUser.one("msg", "Fill all fields");
		}
		Server.store.add("fuelshares", "userid", c.p("userid"), "text", c.p("text"), "type", c.p("type"),
				"date", LocalDate.now().toString());
		Server.store.journal("Fuel", c.p("userid"), c.p("text"));
		return SigninUser.one("msg", "Inserted Sucessfully");
	}

	/** The Fresh Wind shares the member made. */
	public static List<Row> Bind_fuelShared(Call c) {
		return Store.rows(Server.store.where("fuelshares", "userid", c.p("userid")), "Text", "text", "type", "type",
				"date", "date");
	}

	/** The Fresh Wind shares of others that reach the member: he is in the group each was shared with. */
	public static List<Row> Bind_fuelFromOthers(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row share : Server.store.where("fuelshares")) {
			if (SigninUser.group(share.s("userid"), share.s("type")).contains(c.p("userid"))) {
				Row author = SigninUser.user(share.s("userid"));
				out.add(Store.row("Text", share.s("text"), "date", share.s("date"), "User_Fname", author.s("fname"),
						"User_Img", author.s("img")));
			}
		}
		return out;
	}

	/** Minutes of Bible reading, timed or read elsewhere (0 when the timer stopped within its first minute). */
	public static List<Row> Insert_Fueltime(Call c) {
		if (!addTime("fueltimes", "Fuel", c.p("userid"), c.p("time"), " minutes of Bible reading")) {
			return SigninUser.one("msg", "Wrong time");
		}
		return SigninUser.one("msg", "Inserted Sucessfully");
	}

	/**
	 * Stores a timer's minutes in a table of times and the section's journal (nothing for 0 minutes);
	 * false for a time that is no number or an unknown member.
	 */
	static boolean addTime(String table, String section, String userId, String time, String what) {
		if (!time.matches("\\d{1,4}") || SigninUser.user(userId).isEmpty()) {
			return false;
		}
		int minutes = Integer.parseInt(time);
		if (minutes > 0) {
			Server.store.add(table, "userid", userId, "minutes", String.valueOf(minutes), "date", LocalDate.now().toString());
			Server.store.journal(section, userId, minutes + what);
		}
		return true;
	}

	/** The member's minutes of Bible reading today, this week (from Monday) and this month. */
	public static List<Row> Get_FuelTimer_Data(Call c) {
		return totals("fueltimes", c.p("userID"));
	}

	/** The minutes of the member's rows of a table of times (fueltimes, connecttimes): today, this week, this month. */
	static List<Row> totals(String table, String userId) {
		LocalDate today = LocalDate.now();
		LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		int day = 0, week = 0, month = 0;
		for (Row time : Server.store.where(table, "userid", userId)) {
			LocalDate date = LocalDate.parse(time.s("date"));
			int minutes = Integer.parseInt(time.s("minutes"));
			day += date.equals(today) ? minutes : 0;
			week += !date.isBefore(monday) && !date.isAfter(today) ? minutes : 0;
			month += date.getYear() == today.getYear() && date.getMonth() == today.getMonth() ? minutes : 0;
		}
		return SigninUser.one("Today Total", String.valueOf(day), "Week Total", String.valueOf(week),
				"Month Total", String.valueOf(month));
	}
}
