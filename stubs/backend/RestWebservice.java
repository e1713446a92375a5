// Part of the stand-in for the app's web services (stubs/README.md): rest_webservice.asmx, the rest timer's
// minutes and the meditations planned.
package backend;

import java.time.LocalDate;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class RestWebservice {

	/** The member's minutes of rest today, this week (from Monday) and this month. */
	public static List<Row> Bind_RestTime(Call c) {
		if (SigninUser.user(c.p("userid")).isEmpty()) {
			return SigninUser.one("msg", "No such member");
		}
		Row t = Fuel.totals("resttimes", c.p("userid")).get(0);
		return SigninUser.one("msg", "Data Found Sucessfully", "day", t.s("Today Total"), "week", t.s("Week Total"),
				"month", t.s("Month Total"));
	}

	/** The rest timer's minutes; a timer stopped within its first minute records nothing. */
	public static List<Row> Insert_Rest_Time(Call c) {
		if (!Fuel.addTime("resttimes", "Rest", c.p("userID"), c.p("time"), " minutes of rest")) {
			return SigninUser.one("Message", "Wrong time");
		}
		return SigninUser.one("Message", "Inserted successfully");
	}

	/** A meditation planned for a day ("M/D/YYYY") and a time. */
	public static List<Row> Set_RestTime_meditation(Call c) {
		if (!c.p("date").matches("\\d{1,2}/\\d{1,2}/\\d{4}") || c.p("time").isEmpty()
				|| SigninUser.user(c.p("userid")).isEmpty()) {
			return SigninUser.one("msg", "Fill all fields");
		}
		LocalDate date = Journal.date(c.p("date"));
		Server.store.add("meditations", "userid", c.p("userid"), "date", date.toString(), "time", c.p("time"));
		Server.store.journal("Rest", c.p("userid"), "Meditation planned for " + date + " at " + c.p("time"));
		return SigninUser.one("msg", "Meditation Saved Sucessfully");
	}
}
