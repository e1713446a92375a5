// Part of the stand-in for the app's web services (stubs/README.md): plus.asmx, the giving plan and donations.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import backend.Server.Call;
import backend.Store.Row;

public class Plus {

	/** A donation of an amount on a date (M/D/YYYY). */
	public static List<Row> Save_donation(Call c) {
		String[] d = c.p("date").split("/");
		if (!c.p("amount").matches("\\d+(\\.\\d+)?") || !c.p("date").matches("\\d{1,2}/\\d{1,2}/\\d{4}")
				|| SigninUser.user(c.p("userid")).isEmpty()) {
			return SigninUser.one("msg", "Wrong data");
		}
		LocalDate date = LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[0]), Integer.parseInt(d[1]));
		Server.store.add("donations", "userid", c.p("userid"), "amount", c.p("amount"), "date", date.toString());
		Server.store.journal("Plus", c.p("userid"), c.p("amount"));
		return SigninUser.one("msg", "Donation saved Sucessfully");
	}

	/** The member's giving plan: yearly income, percent to give, how often (Weekly/Bi-Monthly/Monthly), on which day. */
	public static List<Row> Update_AmountToDonate(Call c) {
		if (!c.p("income").matches("\\d+(\\.\\d+)?") || !c.p("percent_to_donate").matches("\\d+(\\.\\d+)?")
				|| SigninUser.user(c.p("userid")).isEmpty()) {
			return SigninUser.one("msg", "Wrong data");
		}
		Server.store.remove("givingplans", "userid", c.p("userid"));
		Server.store.add("givingplans", "userid", c.p("userid"), "income", c.p("income"), "percent",
				c.p("percent_to_donate"), "option", c.p("donation_option"), "day", c.p("Reminder_day"));
		return SigninUser.one("msg", "Plan updated Sucessfully");
	}

	/**
	 * What was given in the current period up to today, and what is still missing of the period's planned
	 * amount (salary x percent over 52 weeks, 24 half-months or 12 months) after it.
	 */
	public static List<Row> AmountGive_Difference(Call c) {
		if (!c.p("salary").matches("\\d+(\\.\\d+)?") || !c.p("DonationPercentage").matches("\\d+(\\.\\d+)?")) {
			return SigninUser.one("msg", "Wrong data");
		}
		LocalDate today = LocalDate.now(), from = today.withDayOfMonth(1);
		int periods = 12;
		if (c.p("showBy").equals("Weekly")) {
			from = today.with(DayOfWeek.MONDAY);
			periods = 52;
		} else if (c.p("showBy").equals("Bi-Monthly")) {
			from = today.withDayOfMonth(today.getDayOfMonth() <= 15 ? 1 : 16);
			periods = 24;
		}
		double toGive = Double.parseDouble(c.p("salary")) * Double.parseDouble(c.p("DonationPercentage")) / 100 / periods;
		double given = 0;
		for (Row d : Server.store.where("donations", "userid", c.p("userID"))) {
			LocalDate date = LocalDate.parse(d.s("date"));
			if (!date.isBefore(from) && !date.isAfter(today)) {
				given += Double.parseDouble(d.s("amount"));
			}
		}
		return SigninUser.one("HaveToDonated", String.format(Locale.US, "%.2f", given), "Difference",
				String.format(Locale.US, "%.2f", toGive - given));
	}
}
