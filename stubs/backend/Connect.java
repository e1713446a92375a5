// Part of the stand-in for the app's web services (stubs/README.md): connect.asmx, connect time and meetings.
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Connect {

	/** The dates ConnectTo picks and shows: M/D/YYYY. */
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("M/d/yyyy");

	/** The member's connect minutes of today, this week (from Monday) and this month. */
	public static List<Row> Get_Timer_Data(Call c) {
		return Fuel.totals("connecttimes", c.p("userID"));
	}

	/** Saves the minutes the connect timer ran. */
	public static List<Row> Insert_Connecttime(Call c) {
		if (!c.p("time").matches("\\d+") || SigninUser.user(c.p("userid")).isEmpty()) {
			return SigninUser.one("msg", "Wrong time");
		}
		Server.store.add("connecttimes", "userid", c.p("userid"), "minutes", c.p("time"), "date", LocalDate.now().toString());
		Server.store.journal("Connect", c.p("userid"), c.p("time") + " minutes connected");
		return SigninUser.one("msg", "Inserted Sucessfully");
	}

	/** The member's sharps, to meet with. */
	public static List<Row> BindSharps_ConnectTo(Call c) {
		List<Row> out = new ArrayList<>();
		for (String id : SigninUser.group(c.p("userid"), "Sharps")) {
			out.add(Store.row("id", id, "name", name(id)));
		}
		return out;
	}

	/** Schedules a meeting with one of the member's sharps: date (M/D/YYYY, not past), time (H:mm), way. */
	public static List<Row> Insert_ConnectTo(Call c) {
		LocalDate date;
		LocalTime time;
		try {
			date = LocalDate.parse(c.p("date"), SHOWN);
			time = LocalTime.parse(c.p("time"), DateTimeFormatter.ofPattern("H:mm"));
		} catch (RuntimeException e) {
			return SigninUser.one("msg", "Wrong date or time");
		}
		if (date.isBefore(LocalDate.now()) || c.p("way").isEmpty()
				|| !SigninUser.group(c.p("userid"), "Sharps").contains(c.p("sharpid"))) {
			return SigninUser.one("msg", "Wrong param");
		}
		Server.store.add("meetings", "userid", c.p("userid"), "sharpid", c.p("sharpid"), "date", date.toString(),
				"time", time.toString(), "way", c.p("way"));
		Server.store.journal("Connect", c.p("userid"), "Meeting with " + name(c.p("sharpid")) + " on "
				+ c.p("date") + " at " + time + " (" + c.p("way") + ")");
		return SigninUser.one("msg", "Inserted Sucessfully");
	}

	/** The member's meetings from today on, soonest first, whoever scheduled them; named after the other one. */
	public static List<Row> BindMeetings_ConnectTo(Call c) {
		List<Row> meetings = new ArrayList<>();
		for (Row m : Server.store.where("meetings")) {
			boolean mine = m.s("userid").equals(c.p("userid")) || m.s("sharpid").equals(c.p("userid"));
			if (mine && !LocalDate.parse(m.s("date")).isBefore(LocalDate.now())) {
				meetings.add(m);
			}
		}
		meetings.sort((a, b) -> (a.s("date") + a.s("time")).compareTo(b.s("date") + b.s("time")));
		List<Row> out = new ArrayList<>();
		for (Row m : meetings) {
			String other = m.s("userid").equals(c.p("userid")) ? m.s("sharpid") : m.s("userid");
			out.add(Store.row("User_Img", SigninUser.user(other).s("img"), "name", name(other),
					"date", LocalDate.parse(m.s("date")).format(SHOWN), "time", m.s("time"), "way", m.s("way")));
		}
		return out;
	}

	static String name(String id) {
		return (SigninUser.user(id).s("fname") + " " + SigninUser.user(id).s("lname")).trim();
	}
}
